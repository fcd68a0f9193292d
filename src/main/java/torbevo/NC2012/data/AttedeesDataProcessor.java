package torbevo.NC2012.data;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.VersionDBAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns attendee pages from JSON into AttendeesData, groups the loaded attendees by initial and
 * stores each page in the database.
 */
public class AttedeesDataProcessor
{
	private ArrayList<AttendeesData> attendeeDataList;
	/**
	 * Static, so the grouping is shared by every instance. Each call to
	 * sortAndGroupAttendeeAlphabetically replaces it.
	 */
	static HashMap<String, ArrayList<AttendeesData>> attendeeMap = new HashMap<String, ArrayList<AttendeesData>>();
	static ArrayList<String> charList = new ArrayList<String>();
	/**
	 * The last page loaded; page 1 is the first list GridHome loads, "Show more" asks for the next.
	 */
	public static int pagecount = 1;
	/**
	 * 1 when the server has more pages after the last one loaded (key "showmore").
	 */
	static int _showmore = 0;
	Context context;

	public AttedeesDataProcessor(Context context)
	{
		attendeeDataList = new ArrayList<AttendeesData>();
		this.context = context;
	}

	/**
	 * Returns a new list per call. Text that is not a JSON object gives an empty list; a JSON
	 * object without a non-empty "data" array gives null. A missing field in an entry only leaves
	 * that field unset, and the attendee is still added. "showmore" is read only when present.
	 */
	public List<AttendeesData> getAttendeesListFromJSON(String json) throws JSONException
	{
		// A new list per call, so a list returned earlier is not changed.
		attendeeDataList = new ArrayList<AttendeesData>();

		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(json);
		}
		catch (Exception e)
		{
			// Text that is not a JSON object gives an empty list, unlike null for a page without
			// data.
			return attendeeDataList;
		}

		try
		{
			// A page without "showmore" keeps the previous value.
			_showmore = jsonObject.getInt("showmore");
		}
		catch (Exception e) {}

		// null when "data" is missing or is not an array.
		JSONArray jArray = jsonObject.optJSONArray("data");

		if (jArray == null || jArray.length() == 0)
			return null;

		for (int i = 0; i < jArray.length(); i++)
		{
			// An entry that is not a JSON object throws JSONException out of this method.
			JSONObject jObject = jArray.getJSONObject(i);

			AttendeesData aData = new AttendeesData();

			try{
				// Only id, names, company and title are trimmed; the other fields are kept as
				// sent.
				aData.setAttendee_id(jObject.getString("attendee_id").trim());
			}catch(Exception e){}

			try{
				aData.setFirst_name(jObject.getString("first_name").trim());
			}catch(Exception e){}

			try{
				aData.setLast_name(jObject.getString("last_name").trim());
			}catch(Exception e){}

			try{
				aData.setCompany(jObject.getString("company").trim());
			}catch(Exception e){}

			try{
				aData.setTitle(jObject.getString("title").trim());
			}catch(Exception e){}

			try{
				aData.setBio(jObject.getString("bio"));
			}catch(Exception e){}

			try{
				aData.setEmail(jObject.getString("email"));
			}catch(Exception e){}

			try{
				aData.setPrimary_phone(jObject.getString("primary_phone"));
			}catch(Exception e){}

			try{
				aData.setEnable_messaging(jObject.getString("enable_messaging"));
			}catch(Exception e){}

			try{
				aData.setEnable_contacts(jObject.getString("enable_contacts"));
			}catch(Exception e){}

			try{
				// A missing or empty "sessions" array leaves sessionId null.
				JSONArray jarray = jObject.getJSONArray("sessions");

				if(jarray!=null && jarray.length()!=0){

					String[] sessionsArray = new String[jarray.length()];

					for(int j=0;j<jarray.length();j++){
						sessionsArray[j] = jarray.getString(j);
					}
					aData.setSessionId(sessionsArray);
				}
			}catch(Exception e){}

			attendeeDataList.add(aData);
		}
		return attendeeDataList;
	}

	/**
	 * Groups every attendee loaded so far (GridHome.attendeeList) by the first character of
	 * last_name, case-sensitive, as SpeakerDataProcessor does for speakers.
	 */
	public void sortAndGroupAttendeeAlphabetically()
	{
		List<AttendeesData> allAttendees = GridHome.attendeeList;
		if (allAttendees == null)
			allAttendees = new ArrayList<AttendeesData>();

		// A new map, so a caller still holding the old one keeps its grouping.
		attendeeMap = new HashMap<String, ArrayList<AttendeesData>>();
		ArrayList<String> chars = new ArrayList<String>();

		// Keys cover printable ASCII 33-126, with each lowercase letter added right after its
		// uppercase letter, so chars is in display order, e.g. "A","a","B","b".
		for(int c=33;c<127;c++)
		{
			if(c>=65 && c<=90) // A ---- Z
			{
				attendeeMap.put(Character.toString((char)c),null);
				chars.add(Character.toString((char)c));

				attendeeMap.put(Character.toString((char)c).toLowerCase(),null);
				chars.add(Character.toString((char)c).toLowerCase());
			}
			else if(c>=97 && c<=122) // a --- z
			{
				continue;
			}
			else{
				attendeeMap.put(Character.toString((char)c),null);
				chars.add(Character.toString((char)c));
			}
		}

		// Every attendee is checked once per key: 94 keys times the number of attendees.
		Iterator<String> it = attendeeMap.keySet().iterator();

		while(it.hasNext())
		{
			String val = it.next();
			ArrayList<AttendeesData> attendeeList = new ArrayList<AttendeesData>();

			// A last_name starting with a space or a non-ASCII character matches no key and is
			// left out.
			for(int j=0; j<allAttendees.size(); j++)
			{
				String last_name = allAttendees.get(j).getLast_name();
				try
				{
					// An empty or null last_name throws, and that attendee is skipped.
					if(val.equals(Character.toString(last_name.charAt(0))))
					{
						attendeeList.add(allAttendees.get(j));
					}
				}
				catch(Exception e)
				{
				}
			}
			// Empty groups are stored as null, which the loop below tests for.
			if(attendeeList.size()!=0)
				attendeeMap.put(val, attendeeList);
			else
				attendeeMap.put(val, null);
		}

		// charList holds only the keys that have at least one attendee, in the order of chars.
		charList = new ArrayList<String>();

		for(int i=0; i<chars.size();i++)
		{
			String character = chars.get(i);
			if(attendeeMap.get(character)!=null)
			{
				charList.add(character);
			}
		}
	}

	/**
	 * Appends one page of the attendee list to V_ATT(page_no, event_id, attendee_json); earlier
	 * pages are kept.
	 */
	public void saveJSONInDB(String pageJson)
	{
		// Each call opens and closes its own adapter.
		VersionDBAdapter dbAdapter = new VersionDBAdapter(context);
		try
		{
			dbAdapter.open();
			ContentValues att_data = new ContentValues();
			att_data.put("event_id", ConstantData.EVENT_Id);
			att_data.put("attendee_json", pageJson);
			// A failed insert is only logged; that page is not stored.
			long num = VersionDBAdapter.db.insertOrThrow("V_ATT", null, att_data);
			Log.i("saveJSONInDB attendee page stored ", num+"");
		}
		catch (Exception e)
		{
			Log.e("error db", e.toString());
		}
		finally
		{
			// Closed even when the insert fails.
			dbAdapter.close();
		}
	}
}
