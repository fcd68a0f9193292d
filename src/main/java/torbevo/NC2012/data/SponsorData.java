package torbevo.NC2012.data;

import java.util.List;

/**
 * One sponsor. mapListOfSponsor stays null when the sponsor has no links.
 */
public class SponsorData {

	String sponsor_id = "";
	String name = "";
	String type = "";
	String url = "";
	String weburl = "";
	String description = "";
	List<mapList> mapListOfSponsor = null;

	public SponsorData() {

	}

	public String getSponsor_id() {
		return sponsor_id;
	}

	public void setSponsor_id(String sponsor_id) {
		this.sponsor_id = sponsor_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<mapList> getMapListOfSponsor() {
		return mapListOfSponsor;
	}

	public void setMapListOfSponsor(List<mapList> mapListOfSponsor) {
		this.mapListOfSponsor = mapListOfSponsor;
	}

}
