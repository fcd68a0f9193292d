/*
 * Holds the details of one event as strings, exactly as they were set; nothing here parses dates,
 * coordinates or flags, so any conversion happens in the code that reads them.
 */
package torbevo.NC2012.data;

/**
 * One event of the organisation's event list. String fields default to "" because callers
 * call equals() and Html.fromHtml() on them without null checks.
 */
public class EventData {

	/**
	 * The fields are package-private, so classes in torbevo.NC2012.data can read and write them
	 * without the accessors; each accessor below only gets or sets its own field.
	 */
	String event_id = "";
	String event_name = "";
	/**
	 * Start and end dates are kept as text; no format is checked or enforced here.
	 */
	String start_date = "";
	String end_date = "";
	String description = "";
	String city = "";
	String address1 = "";
	String address2 = "";
	String state = "";
	String country = "";
	String zipcode = "";
	String hashtag = "";
	String imageURL = "";
	/**
	 * Latitude and longitude are strings, so a reader that needs numbers must parse them itself
	 * and handle the "" default, which is not a valid number.
	 */
	String lattitude = "";
	String longitude = "";
	/**
	 * The five flags from here to login_required are stored as the raw strings received; this
	 * class gives them no meaning and compares them with nothing.
	 */
	String show_schedule_button = "";
	String myschedule_login_enabled = "";
	String registration_required = "";
	String show_attendee_sessions = "";
	String login_required = "";
	String bm = "";

	/**
	 * The constructor sets nothing, so each field keeps its "" default until a setter or a direct
	 * field write changes it.
	 */
	public EventData() {

	}

	public String getEvent_id() {
		return event_id;
	}

	/**
	 * Setters assign whatever they are given, including null, which replaces the "" default and
	 * would break a caller that calls equals() on the result.
	 */
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getHashtag() {
		return hashtag;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getShow_schedule_button() {
		return show_schedule_button;
	}

	public void setShow_schedule_button(String show_schedule_button) {
		this.show_schedule_button = show_schedule_button;
	}

	public String getMyschedule_login_enabled() {
		return myschedule_login_enabled;
	}

	public void setMyschedule_login_enabled(String myschedule_login_enabled) {
		this.myschedule_login_enabled = myschedule_login_enabled;
	}

	public String getRegistration_required() {
		return registration_required;
	}

	public void setRegistration_required(String registration_required) {
		this.registration_required = registration_required;
	}

	public String getShow_attendee_sessions() {
		return show_attendee_sessions;
	}

	public void setShow_attendee_sessions(String show_attendee_sessions) {
		this.show_attendee_sessions = show_attendee_sessions;
	}

	public String getLogin_required() {
		return login_required;
	}

	public void setLogin_required(String login_required) {
		this.login_required = login_required;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

}
