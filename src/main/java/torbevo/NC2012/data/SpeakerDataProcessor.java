/*
 * Parses speaker JSON into SpeakerData objects, groups them by the first character of their last
 * name, and caches the raw JSON in SQLite. getSpeakersListFromJSON fills the instance list that
 * sortAndGroupAttendeeAlphabetically reads, so parsing must run first. Grouping results go to the
 * static speakerMap and charList. The inner SpeakerDataHelper stores one JSON row tagged with the
 * current event id and reads back the row whose id equals EventList.airplaneModeEventID.
 * saveJSONInDB writes on a background thread, and getJSONStringFromDB reads on the caller's
 * thread.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeakerDataProcessor 
{
	/**
	 * Accumulates across calls to getSpeakersListFromJSON; each successful call returns this same
	 * list object.
	 */
	private ArrayList<SpeakerData> speakerDataList;
	/**
	 * Replaced by each grouping run; a key is a one-character string, and its value is the
	 * speakers whose last name starts with it, or null.
	 */
	static HashMap<String, ArrayList<SpeakerData>> speakerMap = new HashMap<String, ArrayList<SpeakerData>>();
	Context context;
	/**
	 * Keys that have at least one speaker, in display order; replaced by each grouping run.
	 */
	static ArrayList<String> charList = new ArrayList<String>();

	public SpeakerDataProcessor(Context context)
	{
		speakerDataList = new ArrayList<SpeakerData>();
		this.context = context;
	}

	public ArrayList<SpeakerData> getSpeakersListFromJSON(String json)  throws Exception
	{    	
		ArrayList<SpeakerData> res = null;

		JSONArray jArray;

		// Returns null, not an empty list, when the text is not a JSON object or has no "data"
		// array.
		try
		{
			JSONObject jsonObject=new JSONObject(json);

			jArray= jsonObject.getJSONArray("data");
		}
		catch (Exception e) 
		{
			return res;
		}

		if(jArray!=null && jArray.length()>0)
		{
			for(int i=0; i<jArray.length();i++)
			{
				// An element that is not an object makes this throw out of the method, leaving
				// earlier speakers already appended to speakerDataList.
				JSONObject jObject = jArray.getJSONObject(i);

				SpeakerData aSpeakerData = new SpeakerData();

				// Each field is read on its own, so a missing or wrongly typed key leaves only
				// that field unset and the speaker is still kept. Names, company, title, attendee
				// id and image are trimmed; the other fields are not.
				try{

					aSpeakerData.setFirst_name(jObject.getString("first_name")
							.trim());
				}catch(Exception e){}

				try{
					aSpeakerData.setLast_name(jObject.getString("last_name")
							.trim());
				}catch(Exception e){}

				try{
					aSpeakerData.setCompany(jObject.getString("company").trim());

				}catch(Exception e){}

				try{

					aSpeakerData.setTitle(jObject.getString("title").trim());
				}catch(Exception e){}

				try{
					aSpeakerData.setAttendee_id(jObject.getString("attendee_id")
							.trim());
				}catch(Exception e){}

				try{
					aSpeakerData.setImageUrl(jObject.getString("image").trim());
				}catch(Exception e){}
				try{
					aSpeakerData.setEmail(jObject.getString("email"));
				}catch(Exception e){

				}

				try{
					aSpeakerData.setBio(jObject.getString("bio"));
				}catch(Exception e){

				}
				try{
					aSpeakerData.setPrimary_phone(jObject.getString("primary_phone"));
				}catch(Exception e){

				}
				try{
					aSpeakerData.setEnable_messaging(jObject.getString("enable_messaging"));
				}catch(Exception e){

				}
				try{

					// setSessionId is called only for a non-empty "sessions" array.
					JSONArray  jarray = jObject.getJSONArray("sessions");

						if(jarray!=null && jarray.length()!=0){

						String[] sessionsArray = new String[jarray.length()];
						
						for(int j=0;j<jarray.length();j++){
							
							sessionsArray[j] = jarray.getString(j);
						}
						aSpeakerData.setSessionId(sessionsArray);
						}
				
			   }catch(Exception e){	 }
				

				speakerDataList.add(aSpeakerData);
			}
		}
		res = speakerDataList;
		return res;
	}



	public void sortAndGroupAttendeeAlphabetically()
	{
		// Builds 94 keys for ASCII 33 to 126. Lower-case letters are skipped in their own range
		// and added right after their capital instead, so chars runs "!".."@", "A","a", ...,
		// "Z","z", "[".."`", "{".."~".
		speakerMap = new HashMap<String, ArrayList<SpeakerData>>();
		ArrayList<String> chars = new ArrayList<String>();

		for(int c=33;c<127;c++)
		{
			if(c>=65 && c<=90) // A ---- Z
			{
				speakerMap.put(Character.toString((char)c),null);
				chars.add(Character.toString((char)c));
				Log.i("--->", Character.toString((char)c));

				speakerMap.put(Character.toString((char)c).toLowerCase(),null);
				chars.add(Character.toString((char)c).toLowerCase());
				Log.i("--->", Character.toString((char)c).toLowerCase());

			}
			else if(c>=97 && c<=122) // a --- z
			{
				continue;
			}
			else{
				speakerMap.put(Character.toString((char)c),null);
				chars.add(Character.toString((char)c));
			}
		}

		Iterator<String> it = speakerMap.keySet().iterator();

		// Matching is case-sensitive on the first character of the last name. A null or empty last
		// name throws and is skipped, so that speaker lands in no group. HashMap iteration order
		// does not matter here because only the values change.
		while(it.hasNext())
		{
			String val = it.next();
			ArrayList<SpeakerData> speakerList = new ArrayList<SpeakerData>();

			for(int j=0; j<speakerDataList.size(); j++)
			{
				String last_name = speakerDataList.get(j).getLast_name();
				try
				{
					if(val.equals(Character.toString(last_name.charAt(0)))) // check for first char of last_name
					{
						speakerList.add(speakerDataList.get(j));
					}
				}					
				catch(Exception e)
				{
				}
			} // end for loop
			if(speakerList.size()!=0)
				speakerMap.put(val, speakerList);
			else
				speakerMap.put(val, null);

		}
		// charList keeps the order of chars: last names "adams" and "Smith" give ["a", "S"].
		charList = new ArrayList<String>();

		for(int i=0; i<chars.size();i++)
		{
			String character = chars.get(i);
			Log.e("zzzzzzzzzzzzzz ", "ggggggggggggg "+character);
			ArrayList<SpeakerData> val = speakerMap.get(character);
			if(val!=null)
			{
				Log.e("zzzzzzzzzzzzzz ", "fffffffffffff "+character);
				charList.add(character);
			}
		}
					

	}
	
	public class SpeakerDataHelper {
		
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final String TABLE_NAME = "SPEAKER_DATA";
		/**
		 * A change to this number drops and recreates the table through onUpgrade, losing the
		 * stored JSON.
		 */
		private static final int DATABASE_VERSION = 3;
		private Context context;
		private SQLiteDatabase db;
		
		
	
		/**
		 * Opens the database as soon as the helper is made. insert, deleteAll and selectAll each
		 * close it when done, though selectAll reopens the file if it is already closed.
		 */
		public SpeakerDataHelper(Context context) {	
			this.context = context;
		
			OpenHelper openHelper= new OpenHelper(this.context);
			db = openHelper.getWritableDatabase();			
		}
		
		public void close()
		{
			db.close();
		}
		
		/**
		 * Deletes every row before inserting, so the table holds at most one speaker JSON, tagged
		 * with the event selected in GridHome. Returns the new row id, or -999 on an exception.
		 */
		public long insert(String att_json) {
			try{
				Log.i("before ", "inserting");
			
				String create_table = "CREATE TABLE IF NOT EXISTS SPEAKER_DATA " +
				"(event_id INTEGER, speaker_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);";
			
			
			db.execSQL(create_table);
			ContentValues speakerRow = new ContentValues();
			
			speakerRow.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
			speakerRow.put("speaker_json", att_json);
			db.delete(TABLE_NAME, null, null);
			return db.insertOrThrow(TABLE_NAME, null, speakerRow);
			
		}catch (Exception e)
		{
			Log.e("error db", e.getMessage().toString());
			return -999;
		}
		finally 
		{
			if(db.isOpen()){
				this.close();
			}
		}
		
		}
		public void deleteAll() {
			try{
				db.delete(TABLE_NAME, null, null);
			}catch (Exception e) {
			}
			finally 
			{
				if(db.isOpen()){
					this.close();
				}
			}
			
		}
		
		/**
		 * Returns the JSON of the first row whose event_id, read as text, equals
		 * EventList.airplaneModeEventID. It returns an empty string when no row matches or any
		 * exception occurs.
		 */
		public String selectAll(){
			String json_data ="";
			HashMap<String,String> map1 = new HashMap<String,String>();
			try{
				if(!db.isOpen())
				{
					db = context.openOrCreateDatabase(DATABASE_NAME,SQLiteDatabase.CREATE_IF_NECESSARY, null);
				}
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);
				Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);

				// The loop advances only on a miss and leaves through break on a hit; for an empty
				// table isAfterLast is true at once, so the loop body never runs.
				cur.moveToFirst();

				while (cur.isAfterLast() == false) 
				{
					if(EventList.airplaneModeEventID.equals(cur.getString(0)))
					{
						json_data = cur.getString(1);
						
						Log.e("Dataaaaaaaaaaaaaaaaa", "Speaker Dataaaaa "+json_data);
						break;
					}else{
					cur.moveToNext();
					}
				}
				cur.close();
			}catch (Exception e) {}
			finally 
			{
				if(db.isOpen()){
					this.close();
				}
			}
			return json_data ;
		}
		
		/**
		 * Creates the table on first open and drops and recreates it when the version changes.
		 */
		private class OpenHelper extends SQLiteOpenHelper {
			
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" " +
				"(event_id INTEGER, speaker_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.w("Example",
				"Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
	
	
	/**
	 * @purpose  - saving json in db
	 */
	public void saveJSONInDB(final String attjson)
	{
		// Runs the insert on a new thread so the caller does not wait; the returned row id is only
		// logged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("before ", "inserting"+attjson);
				SpeakerDataHelper dhelper = new SpeakerDataHelper(context);
				
				long num = dhelper.insert(attjson);
				
				Log.i("saveJSONInDB schedule &&&&&json stored**** ", num+"");
				dhelper.close();
			}
		}).start();
	}
	/**
	 * @purpose  - get the saved speaker list json from db
	 */
	public String getJSONStringFromDB(){

		// Reads synchronously on the calling thread; any exception from selectAll yields an empty
		// string.
		SpeakerDataHelper dhelper = new SpeakerDataHelper(context);
		
		String json = "";
		try{
			Log.i("isAirplaneModeOn","dbdbdbd if");
			json = dhelper.selectAll();
		}catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();

			return "";

		}
		dhelper.close();
		return json;
	}
	
}
