/*
 * Turns a JSON reply whose "data" array holds alert objects into AlertsData entries, with each of
 * the four string fields trimmed. Every call refills and returns one shared static list.
 */
package torbevo.NC2012.data;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertsDataProcessor {

	/**
	 * Shared by all callers: each call clears it, so a list returned by an earlier call is emptied
	 * and refilled by the next one.
	 */
	private static ArrayList<AlertsData> alertsDataList = new ArrayList<AlertsData>();

	public static ArrayList<AlertsData> getAlertsListFromJSON(String json)
			throws Exception {
		AlertsData alertsData;
		alertsDataList.clear();

		JSONObject jObj = new JSONObject(json);
		JSONArray jArray = jObj.getJSONArray("data");
		if (jArray != null && jArray.length() > 0) {

			Log.i("str ", "" + json);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);

				alertsData = new AlertsData();

				alertsData.setAlertText(jObject.getString(
						"notification_text").trim());
				alertsData.setAlertTime(jObject.getString(
						"datetime").trim());
				alertsData.setAlertId(jObject.getString(
						"alert_id").trim());
				alertsData.setIs_read(jObject.getString("is_read").trim());
				alertsDataList.add(alertsData);
			}
		}
		return alertsDataList;
	}

}
