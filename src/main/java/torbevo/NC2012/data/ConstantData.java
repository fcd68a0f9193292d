/*
 * Holds app-wide values: the pieces of the server URL, the shared database file and table names,
 * event identifiers, mutable session state kept in static fields, and the keys of a
 * section-to-version map. getVersionMap reads a version string for each known section of a JSON
 * reply, and getVersion reads a single top-level version.
 */
package torbevo.NC2012.data;

import android.graphics.Typeface;

import java.util.HashMap;

import org.json.JSONObject;

public class ConstantData {
	public static final String AREA ="main/";
	public static final String VERSON ="v1/";
	public static final String DOMAIN ="conf/";
	public static String PREF_NAME="Torbevo";	
	
	public static boolean isConnected = false;
	public static boolean withoutEvntList = false;
	/**
	 * Can be overridden through the torbevo.base_url system property; any value must end in "/"
	 * because the path pieces are appended directly.
	 */
	public static final String BASE_URL =System.getProperty("torbevo.base_url", "http://conf.eventhost.example/");
	
	/**
	 * Joins BASE_URL, DOMAIN, VERSON and AREA in that order, so the path ends in "conf/v1/main/".
	 */
	public static final String SERVER_URL =BASE_URL+DOMAIN+VERSON+AREA;
	/**
	 * Not final, but computed from SERVER_URL once, when the class loads.
	 */
	public static String SERVER_PHONE_URL =SERVER_URL+"managealerts.php";
	/**
	 * The same file name the design and banner helpers open, so all these tables share one SQLite
	 * database.
	 */
	public static final String DATABASE_NAME = "torbevo07.db";	

	public static final String EVENTLIST_TABLE_NAME = "EVENT_DATA";

	public static final String EVENT_INFO_TABLE_NAME = "INFO_EVENT_DATA"; 
	public static final String EXHIBITOR_INFO_TABLE_NAME = "EXB_INFO_EVENT_DATA"; 


	/**
	 * Public, mutable statics shared across the app, so any code can change them.
	 */
	public static String DEVICEID="";
	public static String DEVICETOKEN="";	
	public static String EVENT_Id="849";
	public static String EVENT_NAME="Example Annual Summit";
	public static String ORG_Id="1";	
	public static String isapp="1";
	
	public static String currentPage;
	
	public static String v_EID;
	
	public static String v_SPONSOR_LIST;
	
	public static Typeface typeface;
	
	// Keys of the version map
    public static final String version_event="event";
	public static final String version_schedule="schedule";
	public static final String version_speaker="speaker";
	public static final String version_attendee="attendee";
	public static final String version_exhibitor="exhibitor";	
	public static final String version_sponsor="sponsor";
	public static final String version_livefeed="livefeed";	
	public static final String version_matches="matches";
	public static final String version_newsfeed="newsfeed";
	public static final String version_survey="survey";
	public static final String version_map="map";
	public static final String version_logistics="logistics";
	
	public static final String VERSION_EXHIBITOR_TABLE_NAME = "V_EXB";
	public static final String VERSION_ATTENDEE_TABLE_NAME = "V_ATT";  
	public static final String VERSION_SPEAKER_TABLE_NAME = "V_SPK";
	public static final String VERSION_MAP_TABLE_NAME = "V_MAP";
	public static final String VERSION_SPONSER_TABLE_NAME = "V_SPONSOR";
	public static final String VERSION_ALERT_TABLE_NAME = "V_ALERT";
	public static final String VERSION_REPORT_TABLE_NAME = "V_REP";
	public static final String VERSION_LOGISTICS_TABLE_NAME = "V_LOGIS";
	public static final String VERSION_LIVEFEEDS_TABLE_NAME = "V_LIVE";
	public static final String VERSION_BANNER_TABLE_NAME = "V_BAN";
	public static final String VERSION_SURVEYS_TABLE_NAME = "V_SURVEY";
	public static final String VERSION_SESSION_TABLE_NAME = "V_SESS";
	
	/**
	 * version_report has no counterpart in getVersionMap, which never fills a "Report" key.
	 */
	public static final String version_report="Report";
	public static final String version_alerts="Alerts";
	public static final String version_banners="Banners";
	public static final String SCHEDULE_SESSION_TABLE_NAME = "SCHEDULE_SESSION_DATA";
	
	public static final String VERSION_PREF = "version_pref01";
	
	public static final String EVENT_APP_DESIGN_TABLE = "EVENT_APP_DESIGN_DATA"; 
	
	/**
	 * Returns a map from the version_* keys to each section's "version" string. For any section
	 * after event, a missing section or version key just leaves its key out of the map.
	 */
	public static HashMap<String, String> getVersionMap(String json) throws Exception{
	
		HashMap<String,String> hmap=new HashMap<String,String>();
		
		JSONObject jObj = new JSONObject(json); 	
		JSONObject jsonObject;
		// The "event" section is required; a missing one fails the whole call
		jsonObject = jObj.getJSONObject("event");
		// An event section that has no version key leaves "event" out of the map instead of
		// failing.
		try{
			hmap.put("event", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("schedule");
			hmap.put("schedule", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("speaker");
			hmap.put("speaker", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("attendee");
			hmap.put("attendee", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("exhibitor");
			hmap.put("exhibitor", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("sponsor");
			hmap.put("sponsor", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("livefeed");
			hmap.put("livefeed", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("matches");
			hmap.put("matches", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("newsfeed");
			hmap.put("newsfeed", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}

		// The JSON section "surveys" is stored under "survey", matching version_survey.
		try{
			jsonObject = jObj.getJSONObject("surveys");
			hmap.put("survey", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("map");
			hmap.put("map", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("logistics");
			hmap.put("logistics", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			jsonObject = jObj.getJSONObject("Alerts");
			hmap.put("Alerts", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
		try{
			// The JSON section "Ads" is stored under "Banners", matching version_banners.
			jsonObject = jObj.getJSONObject("Ads");
			hmap.put("Banners", jsonObject.getString("version"));
		}
		catch(Exception e)
		{
			
			
		}
	
		return hmap;
	}
	
	/**
	 * Reads the top-level version string; invalid JSON or a missing key throws to the caller.
	 */
	public static String getVersion(String json) throws Exception{
		JSONObject jObj = new JSONObject(json); 
		return jObj.getString("version");
	}


}
