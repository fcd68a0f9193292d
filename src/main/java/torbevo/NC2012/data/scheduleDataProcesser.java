/*
 * Turns schedule JSON into ScheduleData objects, groups the sessions held in GridHome.scheduleList
 * by calendar day, and reads cached schedule and attendee JSON back from SQLite. The two
 * day-grouping methods first need the static eventStartDate and eventEndDate set as "dd-MMM-yyyy"
 * strings and GridHome.scheduleList filled. Their result goes into the static hashmap, which every
 * instance shares and each grouping call rebuilds. getJSONStringFromDB opens ScheduleDataHelper,
 * picks the cached row whose event_id matches EventList.airplaneModeEventID, then closes the
 * database.
 */
package torbevo.NC2012.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torbevo.NC2012.EventList;
import torbevo.NC2012.GridHome;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class scheduleDataProcesser {

	Context context;
	ArrayList<String>alist;
	/**
	 * Static and shared by all instances; getScheduleListFromJSON swaps in a new list on each call
	 * and returns that same list object.
	 */
	private static ArrayList<ScheduleData> scheduleDataList = new ArrayList<ScheduleData>();
	public static String eventStartDate;
	public static String eventEndDate;
	public static ArrayList<Calendar>cal_list = new ArrayList<Calendar>();
	public static int index = 0;
	/**
	 * Keys are days formatted "dd-MMM-yyyy"; a day with no matching session gets no key at all, so
	 * callers must allow for a missing key.
	 */
	public static HashMap<String, ArrayList<ScheduleData> >hashmap;
	
	public scheduleDataProcesser(Context con) {
		context = con;
	}

	/**
	 * Collects each element of the "sessions" array as its toString text; an element that cannot
	 * be read becomes an empty string. If the JSON cannot be parsed, the error is swallowed and
	 * the list built so far is returned, possibly empty.
	 */
	public ArrayList<String> getMyScheduleListFromJSON(String scheduleJSONDataString) throws Exception {

		try {

			alist = new ArrayList<String>();

			JSONObject scheduleJSON = new JSONObject(scheduleJSONDataString);

			JSONArray jArray = scheduleJSON.getJSONArray("sessions");
			if (jArray != null) {
				if (jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						String sessionEntry = new String();
						try {
							sessionEntry = jArray.get(i).toString();
						} catch (Exception e) {
						}
						alist.add(sessionEntry);
					}
				}
			}
		} catch (Exception e) {
		}

		return alist;
	}
	/**
	 * Each field is read in its own try block, so a missing or non-string field leaves only that
	 * property unset and the session is still added.
	 */
	public ArrayList<ScheduleData> getScheduleListFromJSON(String scheduleJSONDataString) throws Exception {

		try {

			scheduleDataList = new ArrayList<ScheduleData>();

			JSONObject scheduleJSON = new JSONObject(scheduleJSONDataString);
			
			JSONArray jArray = scheduleJSON.getJSONArray("data");
			if (jArray != null) {
				if (jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject sessionObject = jArray.getJSONObject(i);
						ScheduleData data = new ScheduleData();


						try {
							data.setSession_id(sessionObject.getString("session_id").trim());
						} catch (Exception e) {
						}

						try {
							data.setName(sessionObject.getString("name").trim());
						} catch (Exception e) {
						}

						try {
							data.setTrack(sessionObject.getString("track").trim());
						} catch (Exception e) {
						}

						try {
							data.setLocation(sessionObject.getString("location").trim());
						} catch (Exception e) {
						}

						try {
							data.setStart_time(sessionObject.getString("start_time").trim());
							Log.e("Dareeeeeeee", "Dateeeeeeee  start  11111111" + sessionObject.getString("start_time").trim());
						} catch (Exception e) {
						}
						try {
							data.setEnd_time(sessionObject.getString("end_time").trim());
							Log.e("Dareeeeeeee", "Dateeeeeeee  start 22222222 " + sessionObject.getString("end_time").trim());
						} catch (Exception e) {
						}
						try {
							data.setSummary(sessionObject.getString("summary").trim());
							Log.e("Dareeeeeeee", "Dateeeeeeee  summary.. " + sessionObject.getString("summary").trim());
						} catch (Exception e) {
						}
						// Speakers are set only when the array is present and non-empty; otherwise
						// the setter is never called.
						try {	
							JSONArray jarray = sessionObject.getJSONArray("speakers");
							if (jarray != null) {
								if (jarray.length() != 0) {
									final String[] speakersArray = new String[jarray.length()];
									for (int j = 0; j < jarray.length(); j++) {
										speakersArray[j] = jarray.getString(j);								
									}
									data.setSpeakes(speakersArray);
								}
							}

						} catch (Exception e) {
						}



						// Each link needs "name", "url" and "type"; if any link lacks one, the
						// exception skips setMapListOfSche for the whole session. An empty
						// "sessionlinks" array stores null, not an empty list.
						try {

							final ArrayList<mapList> mapListOfSche;
							JSONArray jarray = sessionObject.getJSONArray("sessionlinks");

							if (jarray != null) {
								if (jarray.length() != 0) {
									mapListOfSche = new ArrayList<mapList>();
									for (int j = 0; j < jarray.length(); j++) {
										JSONObject sessionMapObject = jarray
												.getJSONObject(j);
										mapList mapdata = new mapList();
										mapdata.setMapName(sessionMapObject
												.getString("name").trim());
										mapdata.setMapUrl(sessionMapObject
												.getString("url").trim());
										mapdata.setMapType(sessionMapObject
												.getString("type").trim());
										mapListOfSche.add(mapdata);
									}

								} else {
									mapListOfSche = null;
								}

							} else {
								mapListOfSche = null;
							}
							data.setMapListOfSche(mapListOfSche);

						} catch (Exception e) {
						}


						try {						
							// On a failed add the loop stops, and the sessions parsed so far are
							// still returned.
							scheduleDataList.add(data);
						} catch (Exception e) {
							break;
						}
					}
				}
			}		
		} catch (Exception e) {
		}
		
		
		return scheduleDataList;
	}


	/**
	 * Buckets every session by its start day into hashmap and returns how many days the event
	 * spans, counting both ends. Example: an end date two days after the start runs the loop for
	 * three dates, days goes from 1 to 4, and 3 is returned; equal dates return 1.
	 */
	public int findSessions(){
		String dt1 = eventStartDate;
		String dt2 = eventEndDate;
		Log.e("Dareeeeeeee", "Dateeeeeeee  start  " + dt1);
		Log.e("Dareeeeeeee", "Dateeeeeeee  end  " + dt2);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		Calendar c1 = Calendar.getInstance(); 
		try {
			// On a parse failure the calendar keeps the current time, so the range is then
			// measured from now.
			c1.setTime(sdf.parse(dt1));
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		Calendar c2 = Calendar.getInstance(); 
		try {
			c2.setTime(sdf.parse(dt2));
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		int days=1;
		hashmap = new HashMap<String, ArrayList<ScheduleData>> ();


		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both dates come from Calendar.getInstance and are set from the same format, so they
		// compare equal when the strings name the same day.
		if(c1.equals(c2)){
			ArrayList<ScheduleData> alist = new ArrayList<ScheduleData>();
			for (int j = 0; j < GridHome.scheduleList.size(); j++) {
				ScheduleData sd = GridHome.scheduleList.get(j);
				Calendar cal = Calendar.getInstance();

				try {
					// start_time must match "yyyy-MM-dd HH:mm:ss"; if it does not, cal stays at
					// the current time and the session is filed under today.
					cal.setTime(sdf1.parse(sd.getStart_time()));
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				} 

				long milliSeconds= cal.getTimeInMillis();
				// Create a calendar object and set millis
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliSeconds);

				// The start is reformatted into the event date pattern so that plain string
				// equality with dt1 decides the day. Month names come from the default locale on
				// both sides.
				String date = sdf.format(calendar.getTime()); 

				if (date.equals(dt1)) {
					alist.add(sd);
					// Putting the same list again under the same key is harmless; the map holds
					// the list object, so later additions show up in it.
					hashmap.put(date, alist);
				}


			}


			days++;
			c1.add(Calendar.DATE, 1);
			dt1 = sdf.format(c1.getTime());
		}else{
			// The loop keeps going while c1 is on or before c2, so the end date is included.
			while(!c1.after(c2)) {
				ArrayList<ScheduleData> alist = new ArrayList<ScheduleData>();
				for (int j = 0; j < GridHome.scheduleList.size(); j++) {
					ScheduleData sd = GridHome.scheduleList.get(j);
					Calendar cal = Calendar.getInstance();
					try {
						cal.setTime(sdf1.parse(sd.getStart_time()));
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					} 

					long milliSeconds= cal.getTimeInMillis();
					// Create a calendar object and set millis
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);  
					String date = sdf.format(calendar.getTime()); 



					if (date.equals(dt1)) {
						alist.add(sd);
						hashmap.put(date, alist);

					}
				}

				days++;
				c1.add(Calendar.DATE, 1);
				// dt1 moves forward with c1 so the next pass matches sessions against the next
				// day's string.
				dt1 = sdf.format(c1.getTime());
			}

		}
	return days-1;  
	}
	

		
		/**
		 * Works like findSessions but keeps only sessions whose track equals selectedTrackName,
		 * ignoring case. The returned day count still covers the whole event range, even for days
		 * without sessions in that track. selectedTrackName must not be null.
		 */
		public int findTracksSessions(String selectedTrackName){
			String dt1 = eventStartDate;
			String dt2 = eventEndDate;
			Log.e("Dareeeeeeee", "Dateeeeeeee  start  " + dt1);
			Log.e("Dareeeeeeee", "Dateeeeeeee  end  " + dt2);

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			Calendar c1 = Calendar.getInstance(); 
			try {
				c1.setTime(sdf.parse(dt1));
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
			Calendar c2 = Calendar.getInstance(); 
			try {
				c2.setTime(sdf.parse(dt2));
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
			int days=1;
			hashmap = new HashMap<String, ArrayList<ScheduleData>> ();


			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if(c1.equals(c2)){
				ArrayList<ScheduleData> alist = new ArrayList<ScheduleData>();
				for (int j = 0; j < GridHome.scheduleList.size(); j++) {
					ScheduleData sd = GridHome.scheduleList.get(j);
					Calendar cal = Calendar.getInstance();

					try {
						cal.setTime(sdf1.parse(sd.getStart_time()));
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					} 

					long milliSeconds= cal.getTimeInMillis();
					// Create a calendar object and set millis
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);

					String date = sdf.format(calendar.getTime()); 
					String trackName = sd.getTrack();

					if (date.equals(dt1)) {
						if(selectedTrackName.equalsIgnoreCase(trackName)){
							alist.add(sd);
							hashmap.put(date, alist);
						}
					}


				}


				days++;
				c1.add(Calendar.DATE, 1);
				dt1 = sdf.format(c1.getTime());
			}else{
				while(!c1.after(c2)) {
					ArrayList<ScheduleData> alist = new ArrayList<ScheduleData>();
					for (int j = 0; j < GridHome.scheduleList.size(); j++) {
						ScheduleData sd = GridHome.scheduleList.get(j);
						Calendar cal = Calendar.getInstance();
						try {
							cal.setTime(sdf1.parse(sd.getStart_time()));
						} catch (java.text.ParseException e) {
							e.printStackTrace();
						} 

						long milliSeconds= cal.getTimeInMillis();
						// Create a calendar object and set millis
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(milliSeconds);  
						String date = sdf.format(calendar.getTime()); 
						String trackName = sd.getTrack();


						if (date.equals(dt1)) {
							if(selectedTrackName.equalsIgnoreCase(trackName)){
								alist.add(sd);
								hashmap.put(date, alist);
							}

						}
					}

					days++;
					c1.add(Calendar.DATE, 1);
					dt1 = sdf.format(c1.getTime());
				}

			}
		return days-1;
		}	

	/**
	 * Returns a map with "schedule" and "attendee" when a row matches the current event, an empty
	 * map when none does, and null if the query throws. The helper is closed on both paths.
	 */
	public HashMap<String, String> getJSONStringFromDB() {
		ScheduleDataHelper dhelper = new ScheduleDataHelper(context);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		try {
			HashMap<String, String> hmap = dhelper.selectAll();
			dhelper.close();
			return hmap;
		} catch (Exception e) {
			e.printStackTrace();
			dhelper.close();
		}
		return null;
	}

	/**
	 * The constructor opens a writable database at once, so every instance must be closed by its
	 * caller.
	 */
	public class ScheduleDataHelper {

		private SQLiteDatabase db;
		private static final int DATABASE_VERSION = 3;
		private static final String DATABASE_NAME = "torbevo07.db";
		private static final String TABLE_NAME = "SCHED_DATA";
		private Context context;


		public ScheduleDataHelper(Context context) {
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);
			this.db = openHelper.getWritableDatabase();
		}
		public void close() {
			db.close();
		}

		public void deleteAll() {
			db.delete(TABLE_NAME, null, null);
		}
		/**
		 * A null column list returns all columns in table order: 0 is event_id, 1 is schedule_json
		 * and 2 is attendee_json. The scan compares each event_id as a string with
		 * EventList.airplaneModeEventID and stops at the first match.
		 */
		public HashMap<String, String> selectAll() {
			HashMap<String, String> hmap = new HashMap<String, String>();
			String result = "";
			if (!db.isOpen()) {
				// Reopens the same file by name if an earlier close left the handle unusable.
				db = context.openOrCreateDatabase(DATABASE_NAME,
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
			}
			// this line should use the correct VERSION of your schema
			db.setVersion(DATABASE_VERSION);
			db.setLocale(Locale.getDefault());
			db.setLockingEnabled(true);

			Cursor cur;
			cur = db.query(TABLE_NAME, null, null, null, null, null, null);
			cur.moveToFirst();


			while (cur.isAfterLast() == false) {
				Log.i("exhb EventList.airplaneModeEventID "
						+ EventList.airplaneModeEventID, "cur.getString(0) "
						+ cur.getString(0));
				if (EventList.airplaneModeEventID.equals(cur.getString(0))) {
					Log.i("EventList.airplaneModeEventID "
							+ EventList.airplaneModeEventID, "cur.getString(0) "
							+ cur.getString(0));
					result = cur.getString(1);
					hmap.put("schedule", result);
					result = cur.getString(2);
					hmap.put("attendee", result);
					break;
				}
				cur.moveToNext();
			}
			cur.close();
			return hmap;
		}
		private class OpenHelper extends SQLiteOpenHelper {
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// UNIQUE(event_id) ON CONFLICT REPLACE keeps one row per event, so saving an event
				// again overwrites its cached JSON.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ TABLE_NAME
						+ " (event_id INTEGER, "
						+ "schedule_json TEXT, attendee_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Any version change drops the table and every cached schedule, and onCreate then
				// rebuilds it empty.
				Log.w("Example",
						"Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
}
