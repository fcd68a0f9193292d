/*
 * Parses a sponsor JSON payload into SponsorData objects gathered in an instance list, then groups
 * that list by sponsor type or by the first character of the name. The grouping methods read
 * sponsorDataList, so getSponsorListFromJSON must run first. The grouping map and character list
 * are static: every instance shares them, and each grouping call fills or replaces them. Raw JSON
 * is cached in SQLite through EventDataHelper, one row per event id. It is written on a background
 * thread and read back for EventList.airplaneModeEventID.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torbevo.NC2012.EventList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorDataProcessor {

	/**
	 * Each parse appends to this list, so parsing twice on one instance holds both payloads'
	 * sponsors.
	 */
	private ArrayList<SponsorData> sponsorDataList = new ArrayList<SponsorData>();

	static HashMap<String, ArrayList<SponsorData>> sponsor_data_map = new HashMap<String, ArrayList<SponsorData>>();
	static ArrayList<String> charList = new ArrayList<String>();
	/**
	 * Holds the last array returned by getSortedSponsorTypeArray.
	 */
	Object[] sponsor_type_array;

	/**
	 * Expects an object with a "data" array. Each field is read in its own try, so a missing field
	 * leaves only that property unset and the sponsor is still kept.
	 */
	public ArrayList<SponsorData> getSponsorListFromJSON(String jsonString)
			throws Exception {
		JSONObject jObjectMain;
		try {
			jObjectMain = new JSONObject(jsonString);

			JSONArray jArray = jObjectMain.getJSONArray("data");

			if (jArray != null && jArray.length() > 0) {
				Log.i("str ", "" + jsonString);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					SponsorData sponsorData = new SponsorData();
					try {
						if (!jObject.getString("sponsor_id").trim()
								.equals(null))
							sponsorData.setSponsor_id(jObject
									.getString("sponsor_id").trim());
					} catch (Exception e) {
					}
					try {
						if (!jObject.getString("name").trim().equals(null))
							sponsorData.setName(jObject.getString("name")
									.trim());
					} catch (Exception e) {
					}
					try {
						if (!jObject.getString("type").trim().equals(null))
							sponsorData.setType(jObject.getString("type")
									.trim());
					} catch (Exception e) {
					}
					try {
						// The logo URL gets the same BASE_URL + "conf/v1/main" prefix used for
						// speaker images.
						if (!jObject.getString("url").trim().equals(null))
							sponsorData.setUrl(ConstantData.BASE_URL+"conf/v1/main"
									+ jObject.getString("url").trim());
					} catch (Exception e) {
					}
					try {
						if (!jObject.getString("weburl").trim().equals(null))
							sponsorData.setWeburl(jObject.getString("weburl")
									.trim());
					} catch (Exception e) {
					}

					try {
						sponsorData.setDescription(jObject.getString(
								"description").trim());
					} catch (Exception e) {
					}
					// Each sponsorlinks entry becomes a mapList name/url pair, and an empty array
					// stores a null list. A missing array, or an entry lacking name or url, throws
					// before setMapListOfSponsor, so the links stay unset.
					try {

						JSONArray jarray = jObject
								.getJSONArray("sponsorlinks");
						List<mapList> list = null;
						if (jarray != null && jarray.length() != 0) {
							list = new ArrayList<mapList>();
							for (int k = 0; k < jarray.length(); k++) {
								JSONObject sponosorMapObject = jarray
										.getJSONObject(k);
								mapList data = new mapList();
								data.setMapName(sponosorMapObject
										.getString("name").trim());
								data.setMapUrl(sponosorMapObject
										.getString("url").trim());
								list.add(data);
							}
						}
						sponsorData.setMapListOfSponsor(list);
					} catch (Exception e) {
					}

					try {
						sponsorDataList.add(sponsorData);
					} catch (Exception e) {
						break;
					}
				}
			}

		} catch (Exception e) {
			// parse errors leave the list as collected so far
		}

		return sponsorDataList;
	}

	/**
	 * Returns the distinct types in first-seen order, compared ignoring case, keeping the first
	 * spelling. Example: "Gold", "gold", "Silver" give ["Gold", "Silver"]. The first element is
	 * added without a check.
	 */
	public ArrayList<String> getSponsorSet(List<SponsorData> alist) {
		ArrayList<String> sponsorTypeListElement = new ArrayList<String>();
		boolean flag;
		for (int i = 0; i < alist.size(); i++) {
			if (i != 0) {
				flag = false;
				for (int k = 0; k < sponsorTypeListElement.size(); k++) {
					if (sponsorTypeListElement.get(k).equalsIgnoreCase(
							alist.get(i).getType())) {

						flag = true;
						break;
					}
				}
				if (flag == false) {
					sponsorTypeListElement.add(alist.get(i).getType());
				}
			} else
				sponsorTypeListElement.add(alist.get(i).getType());

		}
		return sponsorTypeListElement;
	}

	/**
	 * No sorting happens here; the array keeps the list's order.
	 */
	public Object[] getSortedSponsorTypeArray(ArrayList<String> alist) {
		sponsor_type_array = alist.toArray();
		return sponsor_type_array;
	}

	/**
	 * For each key, collects the matching sponsors in list order. Entries go into the static map
	 * without clearing it, so keys from earlier calls remain. Example: key "Gold" also collects
	 * sponsors typed "GOLD".
	 */
	public HashMap<String, ArrayList<SponsorData>> getSponsorTypeListMap(
			Object[] arr) {
		for (int k = 0; k < arr.length; k++) {
			ArrayList<SponsorData> alist = new ArrayList<SponsorData>();
			for (int i = 0; i < sponsorDataList.size(); i++) {
				// As in getSponsorSet the match ignores case; a null type throws.
				if (sponsorDataList.get(i).getType()
						.equalsIgnoreCase(arr[k].toString())) {
					alist.add(sponsorDataList.get(i));
				}
			}
			sponsor_data_map.put(arr[k].toString(), alist);
		}
		return sponsor_data_map;

	}

	/**
	 * Creates one key for each character code from 33 to 126, skipping lowercase a–z (97–122),
	 * which gives 94 − 26 = 68 keys.
	 */
	public void sortAndGroupSponsorsAlphabetically() {

		sponsor_data_map = new HashMap<String, ArrayList<SponsorData>>();
		ArrayList<String> chars = new ArrayList<String>();

		// printable ASCII except lowercase letters
		for (int i = 33; i < 127; i++) {
			if ((i < 97 || i > 122)) {
				sponsor_data_map.put(Character.toString((char) i), null);
				chars.add(Character.toString((char) i));
			}
		}

		Iterator<String> it = (sponsor_data_map.keySet()).iterator();
		while (it.hasNext()) {
			String val = it.next();
			ArrayList<SponsorData> sponsorList = new ArrayList<SponsorData>();
			for (int j = 0; j < sponsorDataList.size(); j++) {
				String name = sponsorDataList.get(j).getName();

				// The match ignores case, so "acme" lands under "A". A null or empty name throws
				// here and is skipped.
				try {
					if (val.equalsIgnoreCase(Character.toString(name
							.charAt(0)))) {
						sponsorList.add(sponsorDataList.get(j));

					}
				} catch (Exception e) {
					continue;
				}

			}
			// Keys with no sponsors stay mapped to null.
			if (sponsorList.size() != 0) {
				sponsor_data_map.put(val, sponsorList);

			} else
				sponsor_data_map.put(val, null);
		}

		// charList is rebuilt with only the keys that have sponsors, then sorted by character
		// code. Digits therefore come before uppercase letters, for example "3" before "A".
		charList = new ArrayList<String>();
		for (int i = 0; i < chars.size(); i++) {
			String key = chars.get(i);
			ArrayList<SponsorData> val = sponsor_data_map.get(key);
			if (val != null)
				charList.add(key);

		}

		Collections.sort(charList);

	}

	/**
	 * Returns at once; the write completes later on its own thread.
	 */
	public void saveInDB(final String jsonString, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				EventDataHelper dhelper;
				Log.i("before ", "inserting");
				dhelper = new EventDataHelper(context);
				long num = dhelper.insert(jsonString);
				Log.i("&&&&&json stored**** ", "" + num);
				dhelper.close();
			}
		}).start();
	}

	/**
	 * Reads synchronously and returns the cached JSON for the airplane-mode event, or "" when no
	 * row matches.
	 */
	public String getJSONStringFromDB(Context mcontext) {
		EventDataHelper dhelper;
		dhelper = new EventDataHelper(mcontext);
		String json = "";

		{
			Log.i("isAirplaneModeOn", "dbdbdbd if");
			try {
				json = dhelper.selectAll();
			} catch (Exception ex) {
				ex.printStackTrace();
				dhelper.close();
				return "";
			}
			dhelper.close();
			Log.i("isAirplaneModeOn", "dbdbdbd if" + json);

		}
		return json;

	}

	/**
	 * The constructor opens the database. insert, deleteAll and selectAll each close it in
	 * finally, and selectAll reopens it first if it is closed.
	 */
	public class EventDataHelper {
		/**
		 * SurveyDataHelper uses the same file name and version, so both helpers share one database
		 * with separate tables.
		 */
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "INFO_EVENT_DATA";
		private SQLiteDatabase db;
		private Context context;

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db1) {
				// event_id is unique with ON CONFLICT REPLACE, so saving the same event again
				// replaces its earlier JSON.
				String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
						+ " (" + "event_id " + "INTEGER, " + "json"
						+ " TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);";
				db1.execSQL(createTable);
			}

			/**
			 * Only this helper's table is dropped and recreated.
			 */
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				Log.w("Example",
						"Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}

		public EventDataHelper(Context ctx) {
			this.context = ctx;
			OpenHelper openHelper = new OpenHelper(this.context);
			// If opening fails, the exception is swallowed and db stays null.
			try {
				this.db = openHelper.getWritableDatabase();
			} catch (Exception e) {
			}
		}

		public void close() {
			this.db.close();
		}

		public long insert(String jsonString) {
			Log.i("before ", "inserting");
			// Creating the table here as well means the insert has its table even when the shared
			// file was first created through the other helper's OpenHelper, whose onCreate makes
			// only its own table.
			String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ " (" + "event_id " + "INTEGER, " + "json" + " TEXT, "
					+ "UNIQUE(event_id) ON CONFLICT REPLACE);";
			db.execSQL(createTable);

			// -999 is returned when insertOrThrow throws.
			long rowId = -999;

			ContentValues event_data = new ContentValues();
			event_data.put("event_id", ConstantData.EVENT_Id);
			event_data.put("json", jsonString);

			try {
				rowId = db.insertOrThrow(TABLE_NAME, null, event_data);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
			} finally {
				if (db.isOpen()) {
					close();
				}
			}

			return rowId;
		}

		public void deleteAll() {
			try {
				db.delete(TABLE_NAME, null, null);
			} catch (Exception e) {
			} finally {

				if (db.isOpen()) {
					close();
				}
			}
		}

		public String selectAll() {
			String json = "";

			try {
				// Reopens the file when an earlier call on this helper closed it.
				if (!db.isOpen())
					db = context.openOrCreateDatabase(DATABASE_NAME,
							SQLiteDatabase.CREATE_IF_NECESSARY, null);
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(true);

				// Scans every row and compares the event_id column, read as text, with
				// EventList.airplaneModeEventID. It returns the json column of the first match, or
				// "" if none matches or any step throws.
				Cursor cur = db.query(TABLE_NAME, null, null, null, null, null,
						null);

				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					Log.i("EventList.airplaneModeEventID "
							+ EventList.airplaneModeEventID, "cur.getString(0) "
							+ cur.getString(0));

					if ((EventList.airplaneModeEventID)
							.equals(cur.getString(0))) {
						Log.i("EventList.airplaneModeEventID "
								+ EventList.airplaneModeEventID,
								"cur.getString(0) " + cur.getString(0));
						json = cur.getString(1);
						break;
					}

					cur.moveToNext();
				}

				cur.close();

			} catch (Exception ex) {
			} finally {
				if (db.isOpen()) {
					close();
				}
			}
			return json;
		}
	}

}
