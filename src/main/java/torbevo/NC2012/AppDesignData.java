/*
 * Carries five string design settings for the app's screens, one per field, through paired getters
 * and setters that do no validation.
 */
package torbevo.NC2012;

public class AppDesignData {
	/**
	 * Every field starts as an empty string, so a getter returns null only if its setter was given
	 * null.
	 */
	private String app_main_bg="";
	private String inner_bg="";
	private String app_header="";
	private String app_back_button="";
	private String app_dashboard_button="";
	public String getApp_main_bg() {
		return app_main_bg;
	}
	public void setApp_main_bg(String app_main_bg) {
		this.app_main_bg = app_main_bg;
	}
	public String getApp_header() {
		return app_header;
	}
	public void setApp_header(String app_header) {
		this.app_header = app_header;
	}
	public String getInner_bg() {
		return inner_bg;
	}
	public void setInner_bg(String inner_bg) {
		this.inner_bg = inner_bg;
	}
	public String getApp_back_button() {
		return app_back_button;
	}
	public void setApp_back_button(String app_back_button) {
		this.app_back_button = app_back_button;
	}
	public String getApp_dashboard_button() {
		return app_dashboard_button;
	}
	public void setApp_dashboard_button(String app_dashboard_button) {
		this.app_dashboard_button = app_dashboard_button;
	}



}
