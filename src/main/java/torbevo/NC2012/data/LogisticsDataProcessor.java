/*
 * Parses a JSON payload's "data" array into LogisticsData name/url entries, and keeps the raw
 * logistics JSON in a local SQLite table with one row per event id. saveJSONInDB writes on a
 * background thread and getJSONStringFromDB reads on the caller's thread. Each opens a fresh
 * LogisticsDataHelper and closes it afterward. Rows are keyed on insert by the event at
 * GridHome.index in GridHome.eventList, and on read are matched against
 * EventList.airplaneModeEventID, so those static values must be set before each call.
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

public class LogisticsDataProcessor {
	/**
	 * Entries from earlier calls stay here, because getLogisticsListFromJSON appends to and
	 * returns this same list.
	 */
	private ArrayList<LogisticsData> logisticsDataList = new ArrayList<LogisticsData>(); 
	Context context;
	
	public LogisticsDataProcessor(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Expects an object whose "data" key holds objects with "name" and "url" strings; a missing
	 * key throws a JSONException to the caller. Values are trimmed, so " Hotel " is stored as
	 * "Hotel". An empty array returns the list unchanged.
	 */
	public ArrayList<LogisticsData> getLogisticsListFromJSON(String result) throws Exception {
		JSONArray logisticsArray;
		JSONObject jobj = new JSONObject(result);
		logisticsArray = jobj.getJSONArray("data");
		if (logisticsArray != null && logisticsArray.length() > 0) {
			for (int i = 0; i < logisticsArray.length(); i++) {
				JSONObject jObject = logisticsArray.getJSONObject(i);
				LogisticsData logdata = new LogisticsData();
				logdata.setName(jObject.getString("name").trim());
				logdata.setUrl(jObject.getString("url").trim());
				logisticsDataList.add(logdata);
			}
		}
		return logisticsDataList;
	}
	/**
	 * Returns at once, and the insert runs on a new thread; its row id, or -999 on failure, is
	 * only logged.
	 */
	public void saveJSONInDB(final String logjson) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				Log.i("before ", "inserting"+logjson);
				LogisticsDataHelper dhelper = new LogisticsDataHelper(context);
		        long num = dhelper.insert(logjson);
		        Log.i("saveJSONInDB schedule &&&&&json stored**** " , ""+num);
		        dhelper.close();	
			}
		}).start();
	}
	/**
	 * Returns "" when no row matches the airplane-mode event, because selectAll starts from "" and
	 * swallows read errors.
	 */
	public String getJSONStringFromDB() {
        String lJsonString = "";
			LogisticsDataHelper dhelper = new LogisticsDataHelper(context);
			Log.i("isAirplaneModeOn","dbdbdbd if");
			try {
			 lJsonString = dhelper.selectAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dhelper.close();
			}
		return lJsonString;
	}
	/**
	 * The constructor opens the writable database, and insert, deleteAll and selectAll all close
	 * it in finally. Only selectAll reopens a closed connection.
	 */
	public class LogisticsDataHelper {
		/**
		 * Raising this makes onUpgrade drop and recreate the table, which discards all stored
		 * JSON.
		 */
		private static final int DATABASE_VERSION = 3;
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final String TABLE_NAME = "Logistics_DATA";
		private Context context;
		private SQLiteDatabase db;
		
		 private class OpenHelper extends SQLiteOpenHelper {
				OpenHelper(Context context) {
			        super(context, DATABASE_NAME, null, DATABASE_VERSION);
				}
		 	@Override
		    public void onCreate(SQLiteDatabase db) {
		          // The UNIQUE(event_id) ON CONFLICT REPLACE clause keeps at most one row per
		          // event.
		          db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (event_id INTEGER, logistics_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		    }
		    @Override
		    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		          Log.w("Example",  "Upgrading database, this will drop tables and recreate.");
		          db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		          onCreate(db);
		    }	    
		 }		
		public LogisticsDataHelper(Context context) {
				  this.context = context;
			      OpenHelper openHelper = new OpenHelper(this.context);
			      this.db = openHelper.getWritableDatabase();
		  }
		  public void close() {
			      db.close();
		  }
		  
		  public long insert(String json) {
			Log.i("before ", "inserting");
			  // Repeats the onCreate schema so the insert still has a table if it is missing from
			  // an existing database file.
			  db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (event_id INTEGER, logistics_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
		      ContentValues log_data = new ContentValues();
		      log_data.put("event_id",GridHome.eventList.get(GridHome.index).getEvent_id());
		      log_data.put("logistics_json", json);
		      try{
		    	  // Only this event's row is deleted before the insert; other events keep theirs.
		    	  db.delete(TABLE_NAME, "event_id=?", new String[] { log_data.getAsString("event_id") });
		    	    return db.insertOrThrow(TABLE_NAME, null, log_data);
		      } catch (Exception e) {
		    	  // On failure the method falls through and returns -999; on success it returns
		    	  // the row id from insertOrThrow.
		    	  Log.e("error db",e.getMessage().toString());
				}finally {
			      if (db.isOpen()) {
					close();
			      }
		      }
			return -999;
		  }
		  public void deleteAll() {
				  try{
					  db.delete(TABLE_NAME, null, null);
				  } catch (Exception e) {
				  }finally {
					  if (db.isOpen()) {
							close();
					  }
				  }
		  }
		  // Returns the stored JSON of the event selected for airplane mode, or "" if none.
		  public String selectAll() {
			  	String result = "";
			    Cursor cur;
			  	try{
			  		if(!db.isOpen()){
			  			// Reopens by file name through the Context rather than OpenHelper, so
			  			// neither onCreate nor onUpgrade runs on this path.
			  			db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			  		}
			  		db.setVersion(DATABASE_VERSION);
				    db.setLocale(Locale.getDefault());
				    db.setLockingEnabled(false);
				    
				    // Scans all rows and compares column 0 (event_id), read as a string, with the
				    // airplane-mode id; the first match's column 1 is returned.
				    cur = db.query(TABLE_NAME, null, null, null, null, null, null);
				    cur.moveToFirst();
				    while (!cur.isAfterLast()) {
				    	Log.i("exhb EventList.airplaneModeEventID "+EventList.airplaneModeEventID, "cur.getString(0) "+cur.getString(0));
				    	if(EventList.airplaneModeEventID.equals(cur.getString(0))){
				    		Log.i("EventList.airplaneModeEventID "+EventList.airplaneModeEventID, "cur.getString(0) "+cur.getString(0));
				    		result = cur.getString(1);
				    		break;
				    	}
				        cur.moveToNext();
				    }
				    cur.close();
			  	} catch(Exception e){
			  		
			  	} finally {
					  if (db.isOpen()) {
							close();
					  }
			  	}
			    return result;
		  }

	}
}
