/*
 * Turns design JSON into AppDesignData objects, stores downloaded images with a color code through
 * the inner helper, and reads the rows back into a static list. callInsertion downloads one image
 * and passes the bytes to insertData, which opens a helper, inserts once and closes it.
 * getJSONStringFromDB opens its own helper to refill the shared list. Each helper method closes
 * the database when it finishes, so both callers here create a new helper for every database
 * action.
 */
package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torbevo.NC2012.AppDesignData;
import torbevo.NC2012.DesignApplicationData;
import torbevo.NC2012.EventList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses app design JSON and caches downloaded design images in the EVENT_APP_DESIGN_DATA table;
 * the static storedDesigns list holds rows read back from that table.
 */
public class AppDataProcessor {
	public static ArrayList<DesignApplicationData> storedDesigns = new ArrayList<DesignApplicationData>();

	Object[] sponsor_type_array;

	/**
	 * Never cleared, so calling getAppDesignListFromJSON twice on one object returns both results
	 * appended together.
	 */
	private ArrayList<AppDesignData> appDesingList = new ArrayList<AppDesignData>();

	public ArrayList<AppDesignData> getAppDesignListFromJSON(String json)
			throws Exception {

		AppDesignData app_design_data = new AppDesignData();
		JSONObject jObj = new JSONObject(json);
		JSONArray ja = jObj.getJSONArray("data");
		// Each field below sits in its own try, so a missing key leaves only that field unset and
		// the object is still added. A missing "data" array or a non-object element throws out of
		// the method.
		for (int i = 0; i < ja.length(); i++) {

			JSONObject jObject = (JSONObject) ja.get(i);

			app_design_data = new AppDesignData();
			try {
				app_design_data
						.setApp_main_bg(jObject
								.getString(EventList.menu_background_image)
								.trim());
				Log.e("menu_background_image",
						"menu_background_image"
								+ jObject
										.getString(
												EventList.menu_background_image)
										.trim());
			} catch (Exception e) {
			}
			try {
				app_design_data.setInner_bg(jObject.getString(
						EventList.app_background_img).trim());
				Log.e("app_background_img",
						"app_background_img"
								+ jObject.getString(
										EventList.app_background_img).trim());
			} catch (Exception e) {
			}
			try {
				app_design_data
						.setApp_header(jObject.getString(
								EventList.top_nav_img).trim());
				Log.e("top_nav_img",
						"top_nav_img"
								+ jObject.getString(EventList.top_nav_img)
										.trim());
			} catch (Exception e) {
			}
			try {
				app_design_data.setApp_back_button(jObject.getString(
						EventList.app_back_button_img).trim());
				Log.e("app_back_button_img",
						"app_back_button_img"
								+ jObject.getString(
										EventList.app_back_button_img).trim());
			} catch (Exception e) {
			}
			try {
				app_design_data.setApp_dashboard_button(jObject.getString(
						EventList.app_dashboard_button_img).trim());
				Log.e("app_dashboard_button_img",
						"app_dashboard_button_img"
								+ jObject.getString(
										EventList.app_dashboard_button_img)
										.trim());
			} catch (Exception e) {
			}

			appDesingList.add(app_design_data);
		}
		return appDesingList;
	}

	/**
	 * The id "inner_bg" is stored at once with no image and only the color code. Any other id
	 * needs a non-empty url whose GET returns exactly 200 with a body, or nothing is stored.
	 * Network failures propagate to the caller.
	 */
	public void callInsertion(String id, String url, String colorCode,
			Context context) throws ClientProtocolException, IOException {

		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		if (!id.equals("inner_bg") && !url.equals("")) {
			HttpGet mHttpGet = new HttpGet(url);
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = mHttpResponse.getEntity();
				if (entity != null) {

					insertData(id, EntityUtils.toByteArray(entity), colorCode,
							context);
				}

			}
		} else if (id.equals("inner_bg")) {
			insertData(id, null, colorCode, context);

		}

	}

	/**
	 * Inserts one row through a fresh helper; the logged number is the new row id, or -999 when
	 * the insert failed.
	 */
	private void insertData(String id, byte[] image, String colorCode,
			Context context) {
		Log.i("before ", "inserting");

		AppDesingDataHelper dhelper = new AppDesingDataHelper(context);

		long num = dhelper.insert(id, image, colorCode);

		Log.i("&&&&&json stored**** ", num + "");
		dhelper.close();

	}

	/**
	 * Refills the static storedDesigns list from the table. It is cleared first so rows are not duplicated
	 * across calls.
	 */
	public void getJSONStringFromDB(Context context) {
		AppDesingDataHelper dhelper = new AppDesingDataHelper(context);

		try {
			storedDesigns.clear();
			dhelper.selectAll();

		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
		}

		dhelper.close();
	}

	/**
	 * Opens torbevo07.db, which BannerDataHelper also opens at the same version, while onCreate
	 * creates only this helper's table.
	 */
	public class AppDesingDataHelper {

		private static final String DATABASE_NAME = "torbevo07.db";
		private static final String TABLE_NAME = "EVENT_APP_DESIGN_DATA";

		private static final int DATABASE_VERSION = 3;

		private Context context;

		private SQLiteDatabase db;

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS EVENT_APP_DESIGN_DATA (image_id TEXT, image BLOB,appBgColor TEXT);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				// Drops and recreates only EVENT_APP_DESIGN_DATA, discarding every cached image.
				Log.w("Example", "Upgrading database, this will drop"
						+ " tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS EVENT_APP_DESIGN_DATA");
				onCreate(db);
			}
		}

		public AppDesingDataHelper(Context context) {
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
		 * Returns the new row id, or -999 if anything inside the try fails.
		 */
		public long insert(String id, byte[] image, String colorCode) {

			long returnValue = -999;
			Log.i("before ", "inserting");

			try {

				// Needed because the file is shared: if another helper created it first, this
				// onCreate never runs and the table would be missing.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ TABLE_NAME
						+ " (image_id TEXT, image BLOB, appBgColor TEXT);");

				ContentValues app_design_data = new ContentValues();
				app_design_data.put("image_id", id);
				app_design_data.put("image", image);
				app_design_data.put("appBgColor", colorCode);

				returnValue = db.insertOrThrow(TABLE_NAME, null,
						app_design_data);
			} catch (Exception ex) {
				Log.e("error db", ex.getMessage().toString());
			} finally {
				// Closing here means a helper serves only one insert; selectAll is the only method
				// that reopens a closed database.
				if (db.isOpen()) {
					close();
				}
			}
			return returnValue;
		}

		/**
		 * Removes every row; errors are ignored and the database is closed either way.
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
		 * Appends each row to the static storedDesigns list. Errors are swallowed, so a failed
		 * read can leave the list partly filled or empty.
		 */
		public void selectAll() {

			String temp_id, appBgColor;
			byte[] temp_image;
			try {

				// An earlier insert, deleteAll or selectAll on this helper has closed db, so it is
				// reopened by name here.
				if (!db.isOpen()) {
					db = context.openOrCreateDatabase(DATABASE_NAME,
							SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}

				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);

				Cursor cur = db.query(TABLE_NAME, null, null, null, null, null,
						null);

				// On an empty table, moveToFirst fails and isAfterLast is already true, so no rows
				// are added.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

					// Columns are read by position, in the create order image_id, image,
					// appBgColor.
					temp_id = cur.getString(0);
					temp_image = cur.getBlob(1);
					appBgColor = cur.getString(2);

					DesignApplicationData design = new DesignApplicationData();
					design.setTemp_id(temp_id);
					design.setTemp_image(temp_image);
					design.setAppBgColor(appBgColor);
					storedDesigns.add(design);

				}
				cur.close();

			} catch (Exception ex) {

			} finally {
				if (db.isOpen()) {
					close();
				}
			}

		}

	}
}
