/*
 * Parses banner JSON, stores tracking reports in the REPORT_DATA table and packages stored reports
 * as JSON. ReportDataHelper writes one report per insertTrackReportIntoDB call and reads all rows
 * with selectAll into the static rdl list; getJSONStringFromDB runs that read, and
 * changeListIntoJsonObject turns up to ten reports into the "records" array of the static
 * final_jObj. Each helper operation closes the database when it ends, and insertTrackReportIntoDB
 * and selectAll reopen the file when they find it closed.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataProcessor {
	Context context;
	/**
	 * Every getBannerListFromJSON call on this instance appends here, so repeated calls return a
	 * growing list.
	 */
	private ArrayList<BannerData> bannerDataList = new ArrayList<BannerData>();

	/**
	 * Static, so it holds the records of the last selectAll across instances.
	 */
	public static ArrayList<ReportData> rdl = new ArrayList<ReportData>();
	public ReportData rd;
	/**
	 * Static, so the records built by changeListIntoJsonObject stay available to any caller until
	 * the next build.
	 */
	public static JSONObject final_jObj = new JSONObject();
	ArrayList<String> json_list = new ArrayList<String>();

	public ReportDataProcessor(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the text is not JSON or "data" is not an array; otherwise one BannerData
	 * per element, with each present field trimmed and missing ones left unset.
	 */
	public ArrayList<BannerData> getBannerListFromJSON(String json_string) throws Exception {
		JSONObject mainObj;
		JSONArray jArray = null;

		try {
			mainObj = new JSONObject(json_string);
			jArray = mainObj.getJSONArray("data");
		} catch (Exception e) {
			return null;
		}

		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				BannerData bannerData = new BannerData();

				try {
					bannerData.setAd_id(jObject.getString("ad_id").trim());
				} catch (Exception e) {
				}

				try {
					bannerData.setEvent_id(jObject.getString("event_id").trim());
				} catch (Exception e) {
				}

				try {
					bannerData.setAd_html(jObject.getString("ad_html").trim());
				} catch (Exception e) {
				}

				try {
					bannerData.setImage_url(jObject.getString("image_url").trim());
				} catch (Exception e) {
				}

				try {
					bannerData.setGoto_url(jObject.getString("goto_url").trim());
				} catch (Exception e) {
				}

				bannerDataList.add(bannerData);
			}
		}
		return bannerDataList;
	}// JSONParsing end here

	/**
	 * The rows are not returned here; callers read them from the static rdl.
	 */
	public void getJSONStringFromDB() {
		ReportDataHelper dhelper = new ReportDataHelper(context);
		try {
			dhelper.selectAll();
		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
		} finally {
			dhelper.close();
		}
	}

	/**
	 * Stores at most the first ten reports under "records" in final_jObj. With 15 reports the
	 * array holds entries 0 to 9; with none, final_jObj keeps whatever it held before.
	 */
	public void changeListIntoJsonObject(ArrayList<ReportData> reportList) {
		JSONArray jsArray = new JSONArray();
		// Reads at most ten entries.
		for (int i = 0; i < 10 && i < reportList.size(); i++) {
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("attendee_id", reportList.get(i).getAttendee_id());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				jObj.put("app", reportList.get(i).getApp());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				jObj.put("object_id", reportList.get(i).getObject_id());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				jObj.put("action", reportList.get(i).getAction());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				jObj.put("event_id", reportList.get(i).getEvent_id());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				jObj.put("device_id", reportList.get(i).getDevice_id());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				jObj.put("timestamp", reportList.get(i).getTimestamp());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				jObj.put("device", reportList.get(i).getDevice());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsArray.put(jObj);
			// The same growing array is put again on each pass, so after the loop the key refers
			// to the full array.
			try {
				final_jObj.put("records", jsArray);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Inner class to deal with database operations.
	 * 
	 */
	public class ReportDataHelper {
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "REPORT_DATA";
		private Context context;
		private SQLiteDatabase db;

		/**
		 * If opening fails, the error is swallowed and db stays null.
		 */
		public ReportDataHelper(Context context) {
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);
			try {
				this.db = openHelper.getWritableDatabase();
			} catch (Exception e) {
			}
		}

		public void close() {
			db.close();
		}

		/**
		 * The app and device columns always get the fixed strings set below, whatever the caller
		 * passes. Returns the new row id, or -999 on failure.
		 */
		public long insertTrackReportIntoDB(String attendee_id, String object_id, String action, String event_id,
				String device_id, String time) {

			try {
				// Needed because each operation's finally block closes db, so a second call on the
				// same helper finds it closed.
				if (!db.isOpen()) {
					db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(true);
				Log.i("before ", "inserting");
				// Column order matters: selectAll reads by position, with id at 0 and the report
				// fields at 1 to 8.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "attendee_id TEXT, " + "app TEXT, " + "object_id TEXT," + "action TEXT, "
						+ "event_id TEXT, " + "device_id TEXT, " + "timestamp TEXT, " + "device TEXT);");

				// Create a new row of values to insert.
				ContentValues report_data = new ContentValues();

				// Assign values for each row.
				report_data.put("attendee_id", attendee_id);
				report_data.put("app", "QDelegate");
				report_data.put("object_id", object_id);
				report_data.put("action", action);
				report_data.put("event_id", event_id);
				report_data.put("device_id", device_id);
				report_data.put("timestamp", time);
				report_data.put("device", "android");

				// Insert the row into your table
				return db.insertOrThrow(TABLE_NAME, null, report_data);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
				return -999;
			} finally {
				// Runs even after a successful insert, so each call leaves the database closed.
				if (db.isOpen()) {
					this.close();
				}
			}
		}

		/**
		 * Errors are ignored, and the database is closed afterwards.
		 */
		public void deleteAll() {
			try {
				db.delete(TABLE_NAME, null, null);
			} catch (Exception e) {
			}

			finally {
				if (db.isOpen()) {
					this.close();
				}
			}
		}

		/**
		 * Clears the static rdl and refills it with one ReportData per row, reopening the file if
		 * needed; on an error the list is returned as far as it got.
		 */
		public ArrayList<ReportData> selectAll() {
			try {
				if (!db.isOpen()) {
					db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);
				Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
				rdl.clear();
				if (cur.moveToFirst()) {
					do {
						ReportDataProcessor.this.rd = new ReportData();

						// Reading starts at index 1, because column 0 is the autoincrement id.
						ReportDataProcessor.this.rd.setAttendee_id(cur.getString(1));
						ReportDataProcessor.this.rd.setApp(cur.getString(2));
						ReportDataProcessor.this.rd.setObject_id(cur.getString(3));
						ReportDataProcessor.this.rd.setAction(cur.getString(4));
						ReportDataProcessor.this.rd.setEvent_id(cur.getString(5));
						ReportDataProcessor.this.rd.setDevice_id(cur.getString(6));
						ReportDataProcessor.this.rd.setTimestamp(cur.getString(7));
						ReportDataProcessor.this.rd.setDevice(cur.getString(8));

						rdl.add(rd);
					} while (cur.moveToNext());
				}
				cur.close();
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			} finally {
				if (db.isOpen()) {
					this.close();
				}
			}
			return rdl;
		}

		private class OpenHelper extends SQLiteOpenHelper {
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "attendee_id TEXT, " + "app TEXT, " + "object_id TEXT," + "action TEXT, "
						+ "event_id TEXT, " + "device_id TEXT, " + "timestamp TEXT, " + "device TEXT);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.w("Example", "Upgrading database, this will drop tables and recreate.");
				// Drops only REPORT_DATA; the other tables in torbevo07.db stay.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}// End of openhelper class
	}

}
