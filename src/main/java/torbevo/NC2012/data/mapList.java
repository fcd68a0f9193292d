package torbevo.NC2012.data;

/**
 * One map of the event, or one link of a session, exhibitor or sponsor: its name, url and type.
 */
public class mapList {

	String mapName = "";
	String mapUrl = "";
	String mapType = "";

	public mapList() {

	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

}
