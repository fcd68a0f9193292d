/*
 * Turns live-update JSON into LiveData.TweetData entries and reads stored live JSON from a local
 * SQLite table. getMainDataListFromJSON appends one entry per element of the "data" array to a
 * list kept across calls, and remembers the last entry in a field that getBitmap later writes to,
 * so getBitmap has a target only after a parse. getJSONStringFromDB opens the inner
 * LiveDataHelper, asks it for the row matching EventList.airplaneModeEventID, and closes it.
 */
package torbevo.NC2012.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.util.Log;

import torbevo.NC2012.EventList;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveDataProcessor {
	
	/**
	 * Never cleared, so repeated parses on one instance return a list that still holds earlier
	 * entries.
	 */
	private ArrayList<LiveData.TweetData> tweetDataList = new ArrayList<LiveData.TweetData>();
	Context context;
	/**
	 * Last entry created by getMainDataListFromJSON; getBitmap sets its image.
	 */
	LiveData.TweetData data ;
	
	public LiveDataProcessor (Context incontext){
		 context =incontext;
		 
	}
	
	public ArrayList<LiveData.TweetData> getMainDataListFromJSON(String JSonDataString)throws Exception{
		Log.e("Live Dataaaaaa", "Live Dataaaaa  " + JSonDataString);

		// Expects an object such as {"data":[{"name":" Twitter ","url":"u"}]}, which yields one
		// entry with text "Twitter" and url "u"; a missing key throws to the caller.
		JSONObject jObject = new JSONObject(JSonDataString);
		JSONArray jArray = jObject.getJSONArray("data");
		data = null;
		Log.i("jArray ", "" + jArray.length());

			for (int i=0; i < jArray.length(); i++){
			
			JSONObject jObject2 = jArray.getJSONObject(i);
			
			/* Live Update data start */
			
			data = new LiveData().new TweetData();
			
			data.setText(jObject2.getString("name").trim());
			
			data.setUrl(jObject2.getString("url").trim());
			
			tweetDataList.add(data);
			
			} // ending of live object loop
	
		return tweetDataList;
	}
	
	
public void getBitmap(String url) {
		
		// A null or empty URL clears the bitmap of the last parsed entry instead of downloading
		// anything.
		if (url == null || url.equals("")) {
			data.setBitmap(null);
			return;
		}
			
			
			URL aURL;
			try {
				Log.i("url$$$$",url);
				aURL = new URL(url);

				
				// Downloads on the calling thread; on a bad URL or an I/O error the stack trace is
				// printed and the bitmap is left unchanged.
				data.setBitmap(BitmapFactory.decodeStream((InputStream)aURL.getContent()));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
public String getJSONStringFromDB(){
	
	String result="";
	LiveDataHelper dhelper = new LiveDataHelper(this.context);
	
	Log.i("isAirplaneModeOn","dbdbdbd if");
	try {
		
		result=dhelper.selectAll();
	
	}catch (Exception ex){
		
		ex.printStackTrace();
	}
	finally {
		dhelper.close();
	}
	return result;
}


public class LiveDataHelper {
	private static final String DATABASE_NAME = "torbevo07.db";
	private static final int DATABASE_VERSION = 3;
	private static final String TABLE_NAME = "Live_DATA";

	private Context context;
	
	private SQLiteDatabase db;
	
	public LiveDataHelper(Context context){
		this.context =context;

		OpenHelper openHelper=new OpenHelper(this.context);
		// Opening here runs OpenHelper.onCreate or onUpgrade when the file is new or at an older
		// version.
		this.db=openHelper.getWritableDatabase();
	}
	
	
	public void close() {

		db.close();
	}
	
	
	/**
	 * delete all data from the DB
	 */
	public void deleteAll(){
		  try{
			  
			  db.delete(TABLE_NAME, null, null);
			  
		  }catch(Exception ee){
			 
		  }finally {
			  if (db.isOpen()) {
			close();
			  }
		}
		return ;
	}
	
	/**
	 * @return the stored live JSON of the airplane-mode event, or an empty string.
	 */
	
public String selectAll(){	
		String result="";
		try {
			
			// A close from deleteAll or an earlier selectAll leaves db closed, so the file is
			// reopened before the query.
			if(!this.db.isOpen()){
			
				this.db=this.context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}

		
		this.db.setVersion(DATABASE_VERSION);
		this.db.setLocale(Locale.getDefault());
		this.db.setLockingEnabled(false);
		
		Cursor cur = this.db.query(TABLE_NAME, null, null, null, null, null, null);
		cur.moveToFirst();
		while( !cur.isAfterLast()){
			
			Log.i("exhb EventList.airplaneModeEventID "+EventList.airplaneModeEventID,"cur.getString(0) "+cur.getString(0));
			// Linear scan: the first row whose event_id text equals the airplane-mode event id
			// supplies live_json; if no row matches, the empty string is returned.
			if(EventList.airplaneModeEventID.equals(cur.getString(0))){
				Log.i("EventList.airplaneModeEventID "+EventList.airplaneModeEventID,"cur.getString(0) "+cur.getString(0));
				result=cur.getString(1);
				break;
			}else{
				cur.moveToNext();
			}
		}
		cur.close();
		
		}catch(Exception ee){
			
		} finally {
			if (db.isOpen()) {
			close();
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

		// UNIQUE ON CONFLICT REPLACE keeps at most one row per event_id; inserting the same id
		// again replaces the old JSON.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ "event_id" + " INTEGER, "
				+ "live_json"  + " TEXT, "
				+ "UNIQUE(" + "event_id" + ") ON CONFLICT REPLACE"
				+ ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("Example", "Upgrading database, this will drop tables and recreate.");
		// Any version change discards all stored live JSON and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
}

}

}
