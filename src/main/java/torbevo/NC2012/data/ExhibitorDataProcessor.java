/*
 * Turns the exhibitor JSON into ExhibitorData objects, groups them by the first character of their
 * names, and caches the raw JSON in SQLite. getExhibitorListFromJSON fills the instance list, and
 * sortAndGroupExhibitorsAlphabetically must run after it, since it reads that list to rebuild the
 * static exhibitorMap and charList. saveJSONInDB writes the JSON on a background thread and
 * getJSONStringFromDB reads it back for EventList.airplaneModeEventID, each creating a fresh
 * ExhibitorDataHelper because every helper operation closes its handle when done.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the exhibitor JSON, groups exhibitors by first character, and caches the raw JSON per
 * event in torbevo07.db.
 */
public class ExhibitorDataProcessor {
Context context;
	
	
	/**
	 * Not cleared between parses, so a second call to getExhibitorListFromJSON appends to the
	 * earlier entries.
	 */
	private ArrayList<ExhibitorData> exhibitorDataList =  new ArrayList<ExhibitorData>();
	/**
	 * Static and shared by all instances; rebuilt on each grouping call, with null for characters
	 * that have no exhibitors.
	 */
	static HashMap<String, ArrayList<ExhibitorData>> exhibitorMap = new HashMap<String, ArrayList<ExhibitorData>>();
	static ArrayList<String> charList = new ArrayList<String>();
	
	public ExhibitorDataProcessor(Context context) {
		this.context = context;
		
	}

	public ArrayList<ExhibitorData> getExhibitorListFromJSON(String jsonString) throws Exception{
		JSONObject jObject = new JSONObject(jsonString);
		// A missing "data" key makes getJSONArray throw, which propagates to the caller.
		JSONArray jArray = jObject.getJSONArray("data");
		if (jArray != null && jArray.length() > 0) {
           for (int i = 0; i < jArray.length(); i++) {
                  JSONObject jExhibitor = jArray.getJSONObject(i);
                  ExhibitorData data = new ExhibitorData();
                  // Each field is read in its own try, so a missing or non-string field leaves
                  // only that property unset.
                  try {
					data.setName(jExhibitor.getString("name").trim());
				} catch (Exception e) {
					
				}
                  try {
						data.setImage(jExhibitor.getString("image").trim());
				} catch (Exception e) {
					
				}
				try {
					data.setLocation(jExhibitor.getString("location").trim());
				} catch (Exception e) {
					
				}
				try {
					data.setDescription(jExhibitor.getString("description").trim());
				} catch (Exception e) {
						
				}
				try {
					data.setWeburl(jExhibitor.getString("weburl").trim());
				} catch (Exception e) {
				}
                
                
				try {
					// links stays null for an empty array; if any entry lacks name or url, the
					// exception skips setMapListOfExhibitor entirely.
					ArrayList<mapList> links=null;
					JSONArray jarray = jExhibitor.getJSONArray("exhibitorlinks");
					if (jarray != null && jarray.length() != 0) {
						links=new ArrayList<mapList>();
						for (int j = 0; j < jarray.length(); j++) {
							JSONObject jMapList = jarray.getJSONObject(j);
							mapList mapdata = new mapList();
							mapdata.setMapName(jMapList.getString("name").trim());
							mapdata.setMapUrl(jMapList.getString("url").trim());
							links.add(mapdata);
						}
						
					} 
					data.setMapListOfExhibitor(links);
				} catch (Exception e) {
				}
				
                  exhibitorDataList.add(data);
           }
    }
		
		return exhibitorDataList;
		
	}
	
	public void sortAndGroupExhibitorsAlphabetically(){
		exhibitorMap = new HashMap<String, ArrayList<ExhibitorData>>();
		ArrayList<String> chars = new ArrayList<String>(); 
		// printable ASCII characters except lowercase letters
		for(int i = 33;i<127;i++){
			if(!(i >= 97 && i<= 122)){
			// Seeds 68 keys: codes 33 to 126 minus the 26 lowercase letters.
			exhibitorMap.put(Character.toString((char)i), (null));
			chars.add(Character.toString((char)i));
			}
		}
		Iterator<String> it = exhibitorMap.keySet().iterator();
		while(it.hasNext()){
			ArrayList<ExhibitorData> exhibitorList;
			
			String val = it.next();
			exhibitorList = new ArrayList<ExhibitorData>();
			for(int j=0;j<exhibitorDataList.size();j++){
				
				String exhibitorName = exhibitorDataList.get(j).getName();
				
				
				Log.i("val&&&& ", "" + val);
				try {
					// equalsIgnoreCase folds case, so "apple" lands under "A"; a null or empty
					// name throws here and that exhibitor joins no group, as does any name
					// starting outside printable ASCII.
					if (val.equalsIgnoreCase(Character.toString(exhibitorName.charAt(0)))) {
						exhibitorList.add(exhibitorDataList.get(j));
					}
				} catch (Exception e) {
				}
				
			}
			
			// Empty groups are stored as null so the pass below leaves their characters out of
			// charList.
			if (exhibitorList.size() != 0) {
				exhibitorMap.put(val, exhibitorList);
			} else {
				exhibitorMap.put(val, null);

			}
			
		}
		charList = new ArrayList<String>();
		for(int i=0;i<chars.size();i++){
			String key = chars.get(i);
			ArrayList<ExhibitorData> val = exhibitorMap.get(key);

			if (val != null) {
				charList.add(key);
			}
		}
		// Sorts by String order, so digits come before uppercase letters, e.g. "3" before "A".
		Collections.sort(charList);
		
		
	}
	
	public void saveJSONInDB(final String jsonString){
		// The write runs on a new thread and this method returns at once, so a read straight after
		// may not yet see the JSON.
		Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("before ", "inserting");
				
				ExhibitorDataHelper dhelper = new ExhibitorDataHelper(context);
				long num = dhelper.insert(jsonString);
				Log.i("&&&&&json stored**** ", "" + num);
				dhelper.close();
			}
		});
		t.start();
	
		
		
	}
	public String getJSONStringFromDB(){
		// Stays "" when no row matches; an exception during selection also returns "".
		String result  = "";
		ExhibitorDataHelper dhelper = new ExhibitorDataHelper(context);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		try {
			
			result = dhelper.selectAll();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			dhelper.close();
		}
		Log.i("isAirplaneModeOn", "dbdbdbd if"+result);
		return result;
		
		
		
	}
	
	public class ExhibitorDataHelper {
		private static final String TABLE_NAME = "EXB_INFO_EVENT_DATA";
		private SQLiteDatabase db;
		private Context context;
		private static final int DATABASE_VERSION = 3;
		private static final String DATABASE_NAME = "torbevo07.db";
		public ExhibitorDataHelper(Context context) {
			super();
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);
			this.db = openHelper.getWritableDatabase();
		}
		public void close() {
			db.close();
		}

		/**
		 * Keeps one row only: all rows are deleted before inserting the JSON under the event id at
		 * GridHome.index, and the handle is closed afterwards, so each helper serves a single
		 * write.
		 */
		public long insert(String jsonString) {
			Log.i("before ", "inserting");
			
			long num = 0;
			 // Creates the table here too, since torbevo07.db may already exist at version 3 from
			 // EventDataHelper, in which case this OpenHelper's onCreate never runs.
			 db.execSQL("CREATE TABLE IF NOT EXISTS EXB_INFO_EVENT_DATA (event_id INTEGER, exhibitor_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			
			ContentValues event_data = new ContentValues();
			event_data.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
			event_data.put("exhibitor_json", jsonString);
		
			try {
				db.delete(TABLE_NAME, null, null);
				num = db.insertOrThrow(TABLE_NAME, null, event_data);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
				num = -999;
			}
			finally
			{
				if(db.isOpen()) {
					this.close();
				}
			}
			return num;
		}

		public void deleteAll()
		{
			
			try {
				db.delete(TABLE_NAME, null, null);
			} catch (Exception e) {
			}
			finally
			{
				if(db.isOpen()) {
					this.close();
				}
			}
		}

		public String selectAll() {
			Log.i("11111","111111");
			String result = "";
			Cursor cur = null;
			try {
				
				// Reopens the file if insert, deleteAll or an earlier selectAll closed it.
				if(!db.isOpen()){
					db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}
				Log.i("11111","111111");
				
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);
				Log.i("11111","111111");
				cur = db.query(TABLE_NAME, null, null, null, null, null, null);
				Log.i("11111","111111");
				cur.moveToFirst();
				Log.i("11111","111111");
				
				while (cur.isAfterLast() == false) {
					Log.i("exhb EventList.airplaneModeEventID "+EventList.airplaneModeEventID, "cur.getString(0) "+cur.getString(0));
					// getString on the INTEGER event_id yields its text form, e.g. 42 becomes
					// "42", for comparison with EventList.airplaneModeEventID.
					if(EventList.airplaneModeEventID.equals(cur.getString(0))){
						
						Log.i("EventList.airplaneModeEventID "+EventList.airplaneModeEventID, "cur.getString(0) "+cur.getString(0));
						result = cur.getString(1);
						
						break;
					}
					cur.moveToNext();
				}
				
				cur.close();
			} catch (Exception e) {
				
			} finally {
				if(db.isOpen()) {
					this.close();
				}
			}
			return result; 
		}

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " +
						"EXB_INFO_EVENT_DATA (event_id INTEGER, exhibitor_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				Log.w("Example",
						"Upgrading database, this will drop tables and recreate.");
				// Only the exhibitor table is dropped; the event tables in the same file are left
				// in place.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}

		}
	}
}
