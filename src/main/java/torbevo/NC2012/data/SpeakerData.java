package torbevo.NC2012.data;

/**
 * One speaker. sessionId holds the speaker's session ids and stays null when there are none.
 */
public class SpeakerData {

	String attendee_id = "";
	String first_name = "";
	String last_name = "";
	String company = "";
	String title = "";
	String bio = "";
	String email = "";
	String primary_phone = "";
	String enable_messaging = "";
	String imageURL = "";
	public String[] sessionId;

	public SpeakerData() {

	}

	public String getAttendee_id() {
		return attendee_id;
	}

	public void setAttendee_id(String attendee_id) {
		this.attendee_id = attendee_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPrimary_phone() {
		return primary_phone;
	}

	public void setPrimary_phone(String primary_phone) {
		this.primary_phone = primary_phone;
	}

	public String getEnable_messaging() {
		return enable_messaging;
	}

	public void setEnable_messaging(String enable_messaging) {
		this.enable_messaging = enable_messaging;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageUrl(String imageURL) {
		this.imageURL = imageURL;
	}

	public String[] getSessionId() {
		return sessionId;
	}

	public void setSessionId(String[] sessionId) {
		this.sessionId = sessionId;
	}

}
