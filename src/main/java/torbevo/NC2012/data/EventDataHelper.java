/*
 * Persists events to SQLite through one shared writable handle, which the constructor opens with
 * OpenHelper so both tables are built when the file is new. Writes fill ContentValues from an
 * EventData and return the new row id, or -999 when any exception is thrown. Reads reopen the file
 * with openOrCreateDatabase if close() has run, then walk the shared cur from first row to
 * after-last and close it. Both tables declare UNIQUE keys with ON CONFLICT REPLACE, so
 * re-inserting the same key overwrites the earlier row instead of failing.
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
import java.util.List;
import java.util.Locale;

/**
 * Keeps two tables in the shared file torbevo07.db: EVENT_DATA holds one current event, bm_torbevo
 * holds bookmarked rows (bookmark "1") and the last-visited event (bookmark "0").
 */
public class EventDataHelper {
	private static final String TABLE_NAME = "EVENT_DATA";
	private static final String TABLE_NAME_EVENT_BM = "bm_torbevo";
	/**
	 * Static, so every instance shares it; getBMEvent replaces it with a fresh list on each call.
	 */
	static List<EventData> list;
	private SQLiteDatabase db;
	/**
	 * Shared cursor, reassigned by each read method and closed before that method returns.
	 */
	Cursor cur;
	private Context context;
	    
	private static final String DATABASE_NAME = "torbevo07.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and runs onUpgrade when
	 * this is higher; ExhibitorDataHelper opens the same file with its own value of 3.
	 */
	private static final int DATABASE_VERSION = 3;

	public EventDataHelper(Context context) {
		
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// On a new file this runs onCreate, and on an older stored version onUpgrade.
		this.db = openHelper.getWritableDatabase();
		
	}

	/**
	 * Closes any open handle before replacing it, then opens a new one with the given context; the
	 * context kept from the constructor is not changed.
	 */
	public void open(Context con) {
		if(db!=null){
			if(db.isOpen()){
				db.close();
			}
		}
		OpenHelper openHelper = new OpenHelper(con);
		this.db = openHelper.getWritableDatabase();
	}

	public void close() {
		if (db != null) {
			db.close();
			// Nulling the field lets the read methods see that the handle is gone and reopen the
			// file.
			db = null;
		}
	}

	/**
	 * Stores bm as given, with "1" marking a bookmark. UNIQUE(event_id, bookmark) ON CONFLICT
	 * REPLACE means bookmarking event 42 twice leaves one row, updated from the second call.
	 * Returns the row id, or -999 if the insert throws.
	 */
	public long insertBookmark(EventData edata, String bm) {
		
		long num = 0;
		ContentValues event_data = new ContentValues();
		event_data.put("event_id", edata.getEvent_id());
		event_data.put("event_name", edata.getEvent_name());
		event_data.put("start_date",edata.getStart_date());
		event_data.put("end_date", edata.getEnd_date());
		event_data.put("description", edata.getDescription());
		event_data.put("city", edata.getCity());
		event_data.put("address1", edata.getAddress1());
		event_data.put("address2", edata.getAddress2());
		event_data.put("state", edata.getState());
		event_data.put("country", edata.getCountry());
		event_data.put("zipcode", edata.getZipcode());
		event_data.put("hashtag", edata.getHashtag());
		event_data.put("image", edata.getImageURL());
		event_data.put("bookmark", bm);
		try {
			num = db.insertOrThrow(TABLE_NAME_EVENT_BM, null, event_data);
		} catch (Exception e) {
			Log.e("error db", "errrr");
			num = -999;
		}
		return num;
	}

	/**
	 * Same column mapping as insertBookmark, but for the bookmark "0" row; returns -999 if either
	 * the delete or the insert throws.
	 */
	public long insertLastVisitedEvent(EventData edata, String bm) {
		
		long num = 0;
		ContentValues event_data = new ContentValues();
		event_data.put("event_id", edata.getEvent_id());
		event_data.put("event_name", edata.getEvent_name());
		event_data.put("start_date",edata.getStart_date());
		event_data.put("end_date", edata.getEnd_date());
		event_data.put("description", edata.getDescription());
		event_data.put("city", edata.getCity());
		event_data.put("address1", edata.getAddress1());
		event_data.put("address2", edata.getAddress2());
		event_data.put("state", edata.getState());
		event_data.put("country", edata.getCountry());
		event_data.put("zipcode", edata.getZipcode());
		event_data.put("hashtag", edata.getHashtag());
		event_data.put("image", edata.getImageURL());
		event_data.put("bookmark", bm);
		try {
			// Clears every bookmark "0" row before inserting, so bm_torbevo holds at most one
			// last-visited event while bookmark "1" rows stay untouched.
			db.delete(TABLE_NAME_EVENT_BM, "bookmark=0", null);
			num = db.insertOrThrow(TABLE_NAME_EVENT_BM, null, event_data);
		} catch (Exception e) {
			Log.e("error db", "errrr");
			num = -999;
		}
		return num;
	}

	
	/**
	 * Copies the event at EventList.index of the static EventList.eventList into EVENT_DATA,
	 * filling only that table's seven columns, after deleting every existing row so the table
	 * holds one event.
	 */
	public long insert(String name) {
		Log.i("before ", "inserting");
		
		long num = 0;
		// Runs outside the try, so an index outside the list throws to the caller instead of
		// returning -999.
		EventData data = EventList.eventList.get(EventList.index);
		Log.i("before ", "inserting"+data.getEvent_id());
		ContentValues event_data = new ContentValues();
		event_data.put("event_id", data.getEvent_id());
		event_data.put("event_name", data.getEvent_name());
		event_data.put("start_date",data.getStart_date());
		event_data.put("end_date", data.getEnd_date());
		event_data.put("description", data.getDescription());
		
		event_data.put("address1", data.getAddress1());
		event_data.put("address2", data.getAddress2());
		
		try {
			// If the delete succeeds and the insert then throws, EVENT_DATA is left empty and -999
			// is returned.
			db.delete(TABLE_NAME, null, null);
			num = db.insertOrThrow(TABLE_NAME, null, event_data);
		} catch (Exception e) {
			Log.e("error db", "err");
			num = -999;
		}
		return num;
	}

	/**
	 * Clears EVENT_DATA only; bm_torbevo is untouched.
	 */
	public void deleteAll() {
		 db.delete(TABLE_NAME, null, null);
	}

	public int deleteBM(String event_id) {
	    // Matches only bookmark "1", so the last-visited row for the same event survives; returns
	    // the count of deleted rows, 0 when none matched.
	    return db.delete(TABLE_NAME_EVENT_BM, "event_id=? AND bookmark=?", new String[]{event_id,"1"});
	}

	/**
	 * Returns the event_id of every bookmark "1" row in query order, or an empty list when there
	 * are none.
	 */
	public ArrayList<String> checkBM(){
		ArrayList<String> slist = new ArrayList<String>();
		if(db == null || !db.isOpen()){
			// Reopens directly with the stored context, bypassing OpenHelper, so no onCreate or
			// onUpgrade runs on this path.
			db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}
		cur = db.query(TABLE_NAME_EVENT_BM, new String[] {
				"event_id"}, "bookmark=?", new String[] {
				"1"}, null, null, null);
		// On an empty result isAfterLast is already true, so the loop body never runs.
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			slist.add(cur.getString(0));
			cur.moveToNext();
		}
		if(cur!=null){
			cur.close();
		}
	    return slist;
	}

	/**
	 * Returns the event_id of the bookmark "0" row, or "" when there is none; with several rows
	 * the last one read wins.
	 */
	public String checkLastEvent(){
		String last = "";
		if(db == null || !db.isOpen()){
			db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}
		cur = db.query(TABLE_NAME_EVENT_BM, new String[] {
				"event_id"}, "bookmark=?", new String[] {
				"0"}, null, null, null);
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			last = cur.getString(0);
			cur.moveToNext();
		}
		if(cur!=null){
			cur.close();
		}
	    return last;
	}
	/**
	 * Loads every bm_torbevo row, bookmarks and the last-visited entry alike, into a new list that
	 * also replaces the static list field.
	 */
	public List<EventData> getBMEvent(){
		list = new ArrayList<EventData>();
		if(db == null || !db.isOpen()){
			db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}
		db.setVersion(DATABASE_VERSION);
	       
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		cur = db.query(TABLE_NAME_EVENT_BM, null, null, null, null, null, null);
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			EventData edata = new EventData();
			// Column indexes follow the bm_torbevo column order in onCreate; adding or reordering
			// columns there shifts every index below.
			edata.setEvent_id(cur.getString(0));
			edata.setEvent_name(cur.getString(1));
			edata.setStart_date(cur.getString(2));
			edata.setEnd_date(cur.getString(3));
			edata.setDescription(cur.getString(4));
			edata.setCity(cur.getString(5));
			edata.setAddress1(cur.getString(6));
			edata.setAddress2(cur.getString(7));
			edata.setState(cur.getString(8));
			edata.setCountry(cur.getString(9));
			edata.setZipcode(cur.getString(10));
			edata.setHashtag(cur.getString(11));
			edata.setImageURL(cur.getString(12));
			// Copies the bookmark flag so callers can tell "1" bookmarks from the "0" last-visited
			// row.
			edata.setBm(cur.getString(13));
			
			list.add(edata);
			cur.moveToNext();
		}
		if(cur!=null){
			cur.close();
		}
		return list;
	}
	/**
	 * Returns a new local list holding the EVENT_DATA rows; the static list field is left as is.
	 */
	public List<EventData> selectAll() {
		Log.i("11111","111111");
		List<EventData> list = new ArrayList<EventData>();
		Log.i("11111","111111");
		if(db == null || !db.isOpen()){
			db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}
		Log.i("11111","111111");
		db.setVersion(DATABASE_VERSION);
	       
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		Log.i("11111","111111");
		cur = db.query(TABLE_NAME, null, null, null, null, null, null);
		Log.i("11111","111111");
		cur.moveToFirst();
		Log.i("11111","111111");
		while (cur.isAfterLast() == false) {
			EventData edata = new EventData();
			// Indexes follow the EVENT_DATA column order in onCreate, where address1 is column 5,
			// not the bm_torbevo layout.
			edata.setEvent_id(cur.getString(0));
			edata.setEvent_name(cur.getString(1));
			edata.setStart_date(cur.getString(2));
			edata.setEnd_date(cur.getString(3));
			edata.setDescription(cur.getString(4));
			edata.setAddress1(cur.getString(5));
			edata.setAddress2(cur.getString(6));
			list.add(edata);
			cur.moveToNext();
		}
		if(cur!=null){
			cur.close();
		}
		return list;
	}
	
	private class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// EVENT_DATA stores event_id as INTEGER, bm_torbevo stores it as TEXT; comparisons
			// across the two may need conversion.
			db.execSQL("CREATE TABLE IF NOT EXISTS EVENT_DATA (event_id INTEGER, event_name TEXT,start_date TEXT, end_date TEXT, description TEXT,address1 TEXT,address2 TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			// The key on (event_id, bookmark) lets one event hold both a bookmark "1" row and a
			// last-visited "0" row at once.
			db.execSQL("CREATE TABLE IF NOT EXISTS bm_torbevo (event_id TEXT, event_name TEXT,start_date TEXT, end_date TEXT,description TEXT, city TEXT, address1 TEXT, " +
					"address2 TEXT,state TEXT, country TEXT, zipcode TEXT, hashtag TEXT, image TEXT, bookmark TEXT, UNIQUE(event_id, bookmark) ON CONFLICT REPLACE);");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Example", "Upgrading database, this will drop tables and recreate.");
			// Only EVENT_DATA is dropped on upgrade; bm_torbevo and its bookmarks survive because
			// onCreate uses CREATE TABLE IF NOT EXISTS.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
