package torbevo.NC2012.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One session of the schedule. speakes holds "First Last" names and stays null when the
 * session has no speakers; mapListOfSche stays null when it has no links.
 */
public class ScheduleData {

	String session_id = "";
	String name = "";
	String track = "";
	String location = "";
	String start_time = "";
	String end_time = "";
	String summary = "";
	String[] speakes;
	ArrayList<mapList> mapListOfSche = null;

	public ScheduleData() {

	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String[] getSpeakes() {
		return speakes;
	}

	public void setSpeakes(String[] speakes) {
		this.speakes = speakes;
	}

	public List<mapList> getMapListOfSche() {
		return mapListOfSche;
	}

	public void setMapListOfSche(ArrayList<mapList> mapListOfSche) {
		this.mapListOfSche = mapListOfSche;
	}

	/**
	 * Takes epoch millis as a string and gives the local time like "9:00AM".
	 */
	public String getStartHour(String millis) {
		long time = Long.parseLong(millis);
		SimpleDateFormat sdf = new SimpleDateFormat("h:mma");
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time);
		return sdf.format(cal1.getTime());
	}

	public String getEndHour(String millis) {
		return getStartHour(millis);
	}

}
