/*
 * Parses survey JSON into name/url SurveyData objects held by the instance. The raw JSON is cached
 * in the Survey_DATA table of the shared torbevo07.db, keyed by the current GridHome event's id.
 * Writes run on a background thread. Reads run synchronously and return the row matching
 * EventList.airplaneModeEventID.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torbevo.NC2012.EventList;
import torbevo.NC2012.GridHome;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveysDataProcessor {

	private ArrayList<SurveyData> surveyDataList = new ArrayList<SurveyData>();
	Context context;

	public SurveysDataProcessor(Context context) {
		this.context = context;
	}

	/**
	 * A malformed payload or a missing "data" array throws to the caller. A missing name or url
	 * leaves only that field unset. Results are appended to the instance list across calls.
	 */
	public ArrayList<SurveyData> getSurveyListFromJSON(String json)
			throws Exception {
		JSONObject jObjectMain = new JSONObject(json);
		JSONArray jArray = jObjectMain.getJSONArray("data");
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				SurveyData surveyData = new SurveyData();
				try {
					surveyData.setName(jObject.getString("name").trim());
				} catch (Exception e) {
				}
				try {
					surveyData.setUrl(jObject.getString("url").trim());
				} catch (Exception e) {
				}
				surveyDataList.add(surveyData);
			}
		}
		return surveyDataList;
	}

	/**
	 * Uses the context given to the constructor; the method returns before the write finishes.
	 */
	public void saveJSONInDB(final String surveysJson) {
		new Thread(new Runnable() {
			public void run() {
				Log.i("before ", "inserting" + surveysJson);
				SurveyDataHelper dhelper = new SurveyDataHelper(context);
				long num = dhelper.insert(surveysJson);
				Log.i("saveJSONInDB schedule &&&&&json stored**** ", "" + num);
				dhelper.close();
			}
		}).start();
	}

	public String getJSONStringFromDB() {

		SurveyDataHelper dhelper;
		dhelper = new SurveyDataHelper(context);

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
		}
		return json;

	}

	public class SurveyDataHelper {

		private static final String DATABASE_NAME = "torbevo07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "Survey_DATA";

		private Context context;
		private SQLiteDatabase db;

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db1) {
				String create_table = "CREATE TABLE IF NOT EXISTS "
						+ TABLE_NAME + " (" + "event_id " + "INTEGER, "
						+ "surveys_json" + " TEXT, "
						+ "UNIQUE(event_id) ON CONFLICT REPLACE);";
				db1.execSQL(create_table);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				Log.w("Example",
						"Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}

		public SurveyDataHelper(Context ctx) {
			this.context = ctx;
			OpenHelper openHelper = new OpenHelper(this.context);
			// There is no catch here, so an open failure throws from the constructor, including
			// out of getJSONStringFromDB.
			this.db = openHelper.getWritableDatabase();
		}

		public void close() {
			this.db.close();
		}

		public long insert(String surveysJson) {

			Log.i("before ", "inserting");

			// Recreates the table if absent, because the shared file may have been created through
			// the other helper's OpenHelper.
			String create_table = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME + " (" + "event_id " + "INTEGER, "
					+ "surveys_json" + " TEXT, "
					+ "UNIQUE(event_id) ON CONFLICT REPLACE);";
			db.execSQL(create_table);

			long rowId = -999;

			ContentValues survey_data = new ContentValues();
			// Requires GridHome.eventList and GridHome.index to point at a valid event.
			survey_data.put("event_id", GridHome.eventList
					.get(GridHome.index).getEvent_id());
			survey_data.put("surveys_json", surveysJson);

			try {
				// Every row is deleted before inserting, so the table holds at most one survey
				// payload whatever the event id. If the insert then fails, the delete is not
				// undone.
				db.delete(TABLE_NAME, null, null);
				rowId = db.insertOrThrow(TABLE_NAME, null, survey_data);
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
				if (!db.isOpen())
					db = context.openOrCreateDatabase(DATABASE_NAME,
							SQLiteDatabase.CREATE_IF_NECESSARY, null);
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);

				// Scans all rows and returns the surveys_json of the first row whose event_id text
				// equals EventList.airplaneModeEventID. Otherwise it returns "".
				Cursor cur = db.query(TABLE_NAME, null, null, null, null, null,
						null);

				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					Log.i("exhb EventList.airplaneModeEventID "
							+ EventList.airplaneModeEventID, "cur.getString(0) "
							+ cur.getString(0));

					if ((EventList.airplaneModeEventID).equals(cur.getString(0))) {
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
