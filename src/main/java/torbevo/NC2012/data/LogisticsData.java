package torbevo.NC2012.data;

/**
 * One logistics entry: its name and the document or page it points to.
 */
public class LogisticsData {

	String name = "";
	String url = "";

	public LogisticsData() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
