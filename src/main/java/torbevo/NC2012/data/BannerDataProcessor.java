/*
 * getBannerListFromJSON builds BannerData objects from a reply's "data" array, reading each field
 * on its own so that one missing key does not drop the banner. getJSONStringFromDB opens a
 * BannerDataHelper, clears storedBanners and has selectAll refill it from the database file the
 * design helper also uses. Each helper method closes the database when done, so one helper handles
 * one operation unless selectAll reopens it.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torbevo.NC2012.SplashScreen;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses banner ads from JSON and caches them in BANNER_DATA; the static storedBanners list holds rows read
 * back.
 */
public class BannerDataProcessor {

	/**
	 * Never cleared, so repeated parses on one processor append to the earlier results.
	 */
	private ArrayList<BannerData> bannerDataList = new ArrayList<BannerData>();
	Context context;

	public BannerDataProcessor(Context context) {
		super();
		this.context = context;
	}

	public static ArrayList<BannerData> storedBanners = new ArrayList<BannerData>();

	public ArrayList<BannerData> getBannerListFromJSON(String json)
			throws Exception {
		JSONArray jArray = null;
		BannerData bannerData;
		JSONObject jObj;
		try {
			jObj = new JSONObject(json);
			jArray = jObj.getJSONArray("data");

		} catch (Exception e) {

			// Invalid JSON or a missing "data" array yields null rather than an empty list, so
			// callers must check for null.
			return null;
		}
		// An empty array returns the list as it stands, which is empty for a fresh processor.
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				// Not guarded like the fields, so a non-object element throws out of the method.
				JSONObject jObject = jArray.getJSONObject(i);

				bannerData = new BannerData();
				try {
					bannerData.setAd_id(jObject.getString(
							"ad_id").trim());
				} catch (Exception e) {

				}
				try {
					bannerData.setEvent_id(jObject.getString(
							"event_id").trim());
				} catch (Exception e) {

				}
				try {
					bannerData.setAd_html(jObject.getString(
							"ad_html").trim());
				} catch (Exception e) {

				}
				try {
					bannerData.setImage_url(jObject.getString(
							SplashScreen.image_url).trim());
				} catch (Exception e) {

				}
				try {
					bannerData.setGoto_url(jObject.getString(
							"goto_url").trim());
				} catch (Exception e) {

				}
				bannerDataList.add(bannerData);
			}
		}

		return bannerDataList;
	}

	public void getJSONStringFromDB() {
		BannerDataHelper dhelper = new BannerDataHelper(context);

		try {
			storedBanners.clear();
			dhelper.selectAll();

		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
		}

		dhelper.close();
	}

	// ------------------------------ Database Helper Class for Banner Data ------------------------//

	public class BannerDataHelper {

		private static final String DATABASE_NAME = "torbevo07.db";
		private static final String TABLE_NAME = "BANNER_DATA";
		private static final int DATABASE_VERSION = 3;

		private Context context;

		private SQLiteDatabase db;

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ TABLE_NAME
						+ " (ad_id TEXT, event_id TEXT, ad_html TEXT, image_url TEXT, goto_url TEXT);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				Log.w("Example", "Upgrading database, this will drop"
						+ " tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}

		public BannerDataHelper(Context context) {
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);

			try {
				this.db = openHelper.getWritableDatabase();
			} catch (Exception ex) {

			}
		}

		public void close() {
			db.close();
		}

		/**
		 * Returns the new row id, or -999 on any failure; the database is closed afterwards either
		 * way.
		 */
		public long insert(String ad_id, String event_id, String ad_html,
				String image_url, String goto_url) {

			long returnValue = -999;

			try {

				Log.i("before ", "inserting");

				// The file is shared with the design helper, so if that helper created it, this
				// onCreate never ran and the table must be made here.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ TABLE_NAME
						+ " (ad_id TEXT, event_id TEXT, ad_html TEXT, image_url TEXT, goto_url TEXT);");

				ContentValues banner_data = new ContentValues();
				banner_data.put("ad_id", ad_id);
				banner_data.put("event_id", event_id);
				banner_data.put("ad_html", ad_html);
				banner_data.put("image_url", image_url);
				banner_data.put("goto_url", goto_url);

				returnValue = db.insertOrThrow(TABLE_NAME, null, banner_data);

			} catch (Exception ex) {
				Log.e("error db", ex.getMessage().toString());
			} finally {
				if (db.isOpen()) {
					close();
				}
			}
			return returnValue;
		}

		/**
		 * Removes every cached banner; errors are ignored and the database is closed.
		 */
		public void deleteAll() {
			try {

				db.delete(TABLE_NAME, null, null);

			} catch (Exception ex) {
			} finally {
				if (db.isOpen()) {
					close();
				}
			}
		}

		/**
		 * Appends to the static storedBanners list without clearing it; getJSONStringFromDB clears it first.
		 * Returns storedBanners even when the query fails.
		 */
		public ArrayList<BannerData> selectAll() {

			Cursor cur = null;

			try {

				// Reopens by name when an earlier call on this helper has already closed the
				// database.
				if (!db.isOpen()) {
					db = context.openOrCreateDatabase(DATABASE_NAME,
							SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}

				// Stamps this helper's version on the file, so a later OpenHelper sees it as
				// current.
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(true);
				cur = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

				if (cur.moveToFirst()) {
					do {
						bd = new BannerData();
						// Columns are read by position in create order: ad_id, event_id, ad_html,
						// image_url, goto_url.
						bd.setAd_id(cur.getString(0));
						bd.setEvent_id(cur.getString(1));
						bd.setAd_html(cur.getString(2));
						bd.setImage_url(cur.getString(3));
						bd.setGoto_url(cur.getString(4));
						storedBanners.add(bd);
					} while (cur.moveToNext());
				}
				cur.close();
			} catch (Exception e) {

			} finally {
				if (db.isOpen()) {
					close();
				}
			}

			return storedBanners;

		}
	}

	/**
	 * Set by selectAll to each row in turn, so after a read it refers to the last row loaded; with
	 * no rows it keeps its earlier value.
	 */
	public BannerData bd;

}
