/*
 * Holds one exhibitor as LazyAdapter shows it; LazyAdapter calls equals("") on location and image,
 * so those two must never be set to null.
 */
package torbevo.NC2012.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One exhibitor. mapListOfExhibitor stays null when the exhibitor has no links.
 */
public class ExhibitorData {

	String name = "";
	String image = "";
	String location = "";
	String description = "";
	String weburl = "";
	/**
	 * There is no setter for exhibitorId, so it stays "" unless code in this package writes the
	 * field directly.
	 */
	String exhibitorId = "";
	ArrayList<mapList> mapListOfExhibitor = null;

	public ExhibitorData() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getExhibitorId() {
		return exhibitorId;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this exhibitor.
	 */
	public List<mapList> getMapListOfExhibitor() {
		return mapListOfExhibitor;
	}

	public void setMapListOfExhibitor(ArrayList<mapList> mapListOfExhibitor) {
		this.mapListOfExhibitor = mapListOfExhibitor;
	}

}
