/*
 * Holds one banner ad's fields, as BannerDataProcessor parses them from JSON or reads them back
 * from BANNER_DATA.
 */
package torbevo.NC2012.data;

public class BannerData {

	/**
	 * These start as empty strings, so a key missing from the JSON leaves "" rather than null.
	 */
	String ad_id = "";
	String event_id = "";
	String ad_html = "";
	String image_url = "";
	String goto_url = "";
	/**
	 * Unlike the other fields, starts as null and is not a column of BANNER_DATA.
	 */
	String id;

	public BannerData() {

	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getGoto_url() {
		return goto_url;
	}

	public void setGoto_url(String goto_url) {
		this.goto_url = goto_url;
	}

	public void setAd_id(String string) {
		this.ad_id = string;

	}

	public String getAd_id() {
		return ad_id;
	}

	public void setEvent_id(String string) {
		this.event_id = string;

	}

	public String getEvent_id() {
		return event_id;
	}

	public void setAd_html(String string) {
		this.ad_html = string;

	}

	public String getAd_html() {
		return ad_html;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
