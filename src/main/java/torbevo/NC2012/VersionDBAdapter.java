/*
 * Caches server JSON in a local SQLite database, one table per content kind, each row holding an
 * event_id and a JSON text column. The constructor and open() store a writable handle in the
 * static db, which every instance shares; open() also runs CREATE TABLE IF NOT EXISTS for every
 * table, including V_BAN, which onCreate does not create. insert(), deleteAll() and selectAll()
 * each work through that shared handle and close it in their finally block, so each call leaves it
 * closed. Of these, only insert() and selectAll() reopen a closed handle, through
 * openOrCreateDatabase. insert() empties the table before writing, so after a successful insert
 * the table holds exactly one row.
 */
package torbevo.NC2012;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

public class VersionDBAdapter {
	private static final String DATABASE_NAME = "torbevo07.db";
	/**
	 * Passed to SQLiteOpenHelper, where raising it triggers onUpgrade; selectAll also stamps it
	 * onto handles it reopens itself.
	 */
	private static final int DATABASE_VERSION = 3;

	public static final String VERSION_SPEAKER_TABLE_NAME = "V_SPK22mar";
	public static final String VERSION_ATTENDEE_TABLE_NAME = "V_ATT22mar";
	public static final String VERSION_EXHIBITOR_TABLE_NAME = "V_EXB22mar";
	public static final String VERSION_LIVEFEEDS_TABLE_NAME = "V_LIVE22mar";
	public static final String VERSION_LOGISTICS_TABLE_NAME = "V_LOGIS22mar";
	public static final String VERSION_SESSION_TABLE_NAME = "V_SESS22mar";
	public static final String VERSION_SPONSER_TABLE_NAME = "V_SPONSOR22mar";
	public static final String VERSION_SURVEYS_TABLE_NAME = "V_SURVEY22mar";
	public static final String VERSION_MAP_TABLE_NAME = "V_MAP22mar";
	public static final String VERSION_ALERTS_TABLE_NAME = "V_ALERT";
	
	private Context context;
	/**
	 * Static and shared, so close() on any instance closes the handle for every other instance as
	 * well.
	 */
	public static SQLiteDatabase db;
	OpenHelper openHelper;

	/**
	 * If getWritableDatabase fails, the exception is swallowed and db keeps its earlier value,
	 * which is null on first use.
	 */
	public VersionDBAdapter(Context ctx) {
		this.context = ctx;
		openHelper = new OpenHelper(this.context);
		try{
		VersionDBAdapter.db = openHelper.getWritableDatabase();
		}catch (Exception e) {
		}
	}

	/**
	 * Every statement is idempotent, so calling open() repeatedly is harmless and makes sure all
	 * tables exist on databases made before a table was added.
	 */
	public void open() {
		VersionDBAdapter.db = openHelper.getWritableDatabase();

		db.execSQL("CREATE TABLE IF NOT EXISTS V_SPK (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		// V_ATT differs from the rest: it has an autoincrement page_no key, no UNIQUE on event_id,
		// and its JSON is in attendee_json, which is still the last column.
		db.execSQL("CREATE TABLE IF NOT EXISTS V_ATT (page_no INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendee_json TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_EXB (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_LIVE (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_LOGIS (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_SESS (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_SPONSOR (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_SURVEY (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_MAP (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_ALERT (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS V_BAN (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
	}

	public void close() {
		if (VersionDBAdapter.db != null) {
			if (VersionDBAdapter.db.isOpen()) {
				Log.i("before close ", "1");
				VersionDBAdapter.db.close();
			}
		}
		
	}

	/**
	 * Opens DATABASE_NAME at DATABASE_VERSION; onCreate runs only when the file is new.
	 */
	private class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS V_SPK (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_ATT (page_no INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendee_json TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_EXB (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_LIVE (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_LOGIS (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_SESS (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_SPONSOR (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_SURVEY (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_MAP (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS V_ALERT (event_id INTEGER, json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			
			
		}

		/**
		 * Reruns onCreate, and because every statement is CREATE TABLE IF NOT EXISTS, existing
		 * tables and their rows are kept.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w("Example",
					"Upgrading database, this will drop tables and recreate.");
			onCreate(db);
		}
	}

	/**
	 * Returns the new rowid, or -999 when the delete or insert throws. The event_id is the
	 * currently selected event, GridHome.eventList at GridHome.index.
	 */
	public long insert(String tableName, String jsonData) {
		long rowId = -999;
		Log.i("before ", "inserting");
		if(!VersionDBAdapter.db.isOpen()){
			VersionDBAdapter.db = context.openOrCreateDatabase(DATABASE_NAME,
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}
		ContentValues event_data = new ContentValues();
		event_data.put("event_id",
				GridHome.eventList.get(GridHome.index).getEvent_id());
		event_data.put("json", jsonData);
		try {
			// Clearing first keeps one row per table; ON CONFLICT REPLACE alone would only replace
			// a row with the same event_id and leave rows for other events.
			db.delete(tableName, null, null);
			rowId = db.insertOrThrow(tableName, null, event_data);
		} catch (Exception e) {
			Log.e("error db", e.getMessage().toString());
		} finally {
			// Closes the shared handle, so the next call on any instance has to reopen it.
			if (VersionDBAdapter.db.isOpen()) {
				close();
			}
		}
		return rowId;
	}

	/**
	 * Does not reopen a closed handle; a failed delete is ignored silently.
	 */
	public void deleteAll(String tableName) {
		try {
			db.delete(tableName, null, null);
		} catch (Exception e) {
		} finally {
			if (VersionDBAdapter.db.isOpen()) {
				close();
			}
		}
	}

	/**
	 * Returns the last column (the JSON) of the first row, or "" when the table is empty, missing or any
	 * error occurs.
	 */
	public String selectAll(String tableName) {
		String result = "";
		try {
			if(!VersionDBAdapter.db.isOpen())
			{
				db = context.openOrCreateDatabase(DATABASE_NAME,
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
			}
			// These settings are applied to every handle, including the one reopened through
			// openOrCreateDatabase, which bypasses OpenHelper.
			VersionDBAdapter.db.setVersion(DATABASE_VERSION);
			VersionDBAdapter.db.setLocale(Locale.getDefault());
			VersionDBAdapter.db.setLockingEnabled(true);

			// Selects all columns in table order, so the JSON column is found by position rather
			// than by name.
			Cursor cur = db .query(tableName, null, null, null, null, null, null);
			if (cur.moveToFirst()) {
				// The first row: the one row insert() leaves, or page 1 of V_ATT; its json is
				// the last column of every V_ table.
				result = cur.getString(cur.getColumnCount() - 1);
			}
			cur.close();
		} catch (Exception e) {
		} finally {
			if (VersionDBAdapter.db.isOpen()) {
				close();
			}
		}
		return result;
	}

}
