package torbevo.NC2012;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.ScheduleLazyAdapter;
import torbevo.NC2012.data.SpeakerData;
import torbevo.NC2012.data.SpeakerLazyAdapter;
import torbevo.NC2012.data.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one session of a map spot: name, date and time, location, summary and speakers. A
 * tap on a speaker opens MapSpeakerListDetails.
 */
public class MapSessionListDetails extends Activity {

	/**
	 * The list the starter showed, set before it starts this screen; the int extra "session_id"
	 * is a row position in it.
	 */
	public static List<ScheduleData> sessionsList;

	/**
	 * The speakers of the session on screen; MapSpeakerListDetails reads its "speaker_id" extra
	 * as a position in this list.
	 */
	public static List<SpeakerData> map_session_speakersList = new ArrayList<SpeakerData>();

	ArrayList<SpeakerData> speakersList = new ArrayList<SpeakerData>();
	String[] urls = {};
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_layout);

		// A missing "session_id" extra reads as 0, the first row. sessionsList must be set before
		// this screen starts, or the get below throws.
		position = getIntent().getIntExtra("session_id", 0);
		ScheduleData sdata = sessionsList.get(position);

		TextView txt = (TextView) findViewById(R.id.session_name);
		txt.setTypeface(ConstantData.typeface, Typeface.BOLD);
		txt.setText(sdata.getName());

		TextView txt1 = (TextView) findViewById(R.id.session_time);
		txt1.setTypeface(ConstantData.typeface, Typeface.NORMAL);
		txt1.setText(ScheduleLazyAdapter.sessionTime(sdata));

		TextView txt2 = (TextView) findViewById(R.id.session_track);
		txt2.setTypeface(ConstantData.typeface, Typeface.NORMAL);
		// An empty location hides the row rather than showing a bare "Location:" label.
		if (sdata.getLocation().equals("")) {
			txt2.setVisibility(View.GONE);
		} else {
			txt2.setVisibility(View.VISIBLE);
			txt2.setText("Location:" + sdata.getLocation());
		}

		TextView session_description = (TextView) findViewById(R.id.session_description);
		// The summary may carry HTML markup; converting it to a plain string keeps only the text.
		session_description.setText(Html.fromHtml(sdata.getSummary()).toString());

		// This screen has no schedule action.
		Button addSession = (Button) findViewById(R.id.add_session_btn);
		addSession.setVisibility(View.GONE);

		/*
		 * The session names its speakers as "First Last"; each is matched against
		 * GridHome.speakerList.
		 */
		ArrayList<String> speakersListFromList = new ArrayList<String>();
		// When the session has no speaker array the loop throws; the catch logs it, and the screen
		// shows no speakers.
		try {
			for (int i = 0; i < sdata.getSpeakes().length; i++) {
				speakersListFromList.add(sdata.getSpeakes()[i]);
			}
		} catch (Exception e) {
			Log.e("Speaker list is empty..", e.toString());
		}

		speakersList.clear();
		// Names not found in GridHome.speakerList are dropped. The first speaker with a matching
		// name wins. The list keeps the session's speaker order.
		if (GridHome.speakerList != null && GridHome.speakerList.size() > 0) {
			for (int i = 0; i < speakersListFromList.size(); i++) {
				for (int j = 0; j < GridHome.speakerList.size(); j++) {
					if (speakersListFromList.get(i).equals(GridHome.speakerList.get(j).getFirst_name()
							+ " " + GridHome.speakerList.get(j).getLast_name())) {
						speakersList.add(GridHome.speakerList.get(j));
						break;
					}
				}
			}
		}
		// This is set before the list is clickable, so a tap always finds the speakers of this
		// session.
		map_session_speakersList = speakersList;

		ListView listvw = (ListView) findViewById(R.id.session_speakers_list);
		SpeakerLazyAdapter adapter = new SpeakerLazyAdapter(this, urls, speakersList);
		listvw.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(listvw);
		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// This screen may be under another one that replaced the static list.
				map_session_speakersList = speakersList;
				Intent intent = new Intent(MapSessionListDetails.this, MapSpeakerListDetails.class);
				// pos indexes speakersList, which map_session_speakersList now holds.
				intent.putExtra("speaker_id", pos);
				startActivity(intent);
			}
		});
	}
}
