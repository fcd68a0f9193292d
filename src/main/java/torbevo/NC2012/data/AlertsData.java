/*
 * Holds one alert's text, time, id and read state, with every string starting as "". Read state is
 * held twice: is_read, where "y" means read for the list marker, and the boolean alertRead set
 * from preferences.
 */
package torbevo.NC2012.data;

public class AlertsData {
	String alertText = "";
	String alertTime = "";
	String alertId = "";
	String is_read = "";

	boolean alertRead = false;

	public String getAlertText() {
		
		return alertText;
	}

	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}
	
	public String getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public Boolean getAlertRead() {
		return alertRead;
	}

	/**
	 * The Boolean overload unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setAlertRead(Boolean alertRead) {
		this.alertRead = alertRead;
	}

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public void setAlertRead(boolean alertRead) {
		this.alertRead = alertRead;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

}
