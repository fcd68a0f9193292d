package torbevo.NC2012.data;

/**
 * One survey: its name and the page that shows it.
 */
public class SurveyData {

	String name = "";
	String url = "";

	public SurveyData() {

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
