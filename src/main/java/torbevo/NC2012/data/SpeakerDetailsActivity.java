/*
 * Shows a speaker's name, company and title and lists that speaker's sessions. The session ids
 * held by a SpeakerData are looked up in GridHome.scheduleList, keeping the order of the ids, and
 * shown through ScheduleLazyAdapter. Tapping a row hands the matched list to MapSessionListDetails
 * and passes the row position as the session_id extra.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.MapSessionListDetails;
import torbevo.NC2012.R;

import java.util.ArrayList;

public class SpeakerDetailsActivity extends Activity  
{

	/**
	 * Empty URL array passed to the adapter, so no image URLs are supplied for session rows.
	 */
	String[] urls = new String[0];
	/**
	 * Raw "speakerDetails" extra; stays null when the intent has no extras.
	 */
	String data;
	/**
	 * Sessions matched for this speaker; a row position in the list indexes this list.
	 */
	ArrayList<ScheduleData> sessionsListForSpeaker;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atteneedetails_learning);
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) {        
			data = extras.getString("speakerDetails");   

		}

		SpeakerData speaker = new SpeakerData();


		TextView nameText = (TextView)findViewById(R.id.att_details_name);
		nameText.setText(speaker.getFirst_name()+ " " +speaker.getLast_name());

		TextView companyText = (TextView)findViewById(R.id.att_details_company);
		companyText.setText(speaker.getCompany());

		TextView titleText = (TextView)findViewById(R.id.att_title);
		titleText.setText(speaker.getTitle());

		final Button moreAboutMeButton = (Button)findViewById(R.id.MoreAboutMe);

		moreAboutMeButton.setVisibility(View.INVISIBLE);

		Button backButton = (Button) findViewById(R.id.attendee_back_btn);

		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
			}
		});

		ArrayList<String> sessionData_list = new ArrayList<String>();
		sessionsListForSpeaker = new ArrayList<ScheduleData>();

		// collect the session ids of the speaker
		try{
			// An exception while reading the ids is logged and leaves the id list as far as it
			// got.
			for(int i=0;i<speaker.getSessionId().length;i++)
				{
				sessionData_list.add(speaker.getSessionId()[i]);
				}
			}
		catch(Exception e){
			Log.e("Error on Fetching SessionData List",e.toString());
			}

		// look up the matching sessions in the scheduleList from GridHome
				if(GridHome.scheduleList != null && GridHome.scheduleList.size() > 0){
				// For each id, only the first schedule entry with an equal session id is added. An
				// id with no match adds nothing, and duplicate entries in scheduleList are not
				// repeated.
				sessionsListForSpeaker.clear();
				for(int i = 0; i < sessionData_list.size(); i++){
					for(int j = 0; j < GridHome.scheduleList.size(); j++){
						if(sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())){
							sessionsListForSpeaker.add(GridHome.scheduleList.get(j));
							Log.e("ifffffff", "ifffffffff  iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
							break;
						}
					}
				}
			}
		
		
		
		ListView listvw = (ListView)findViewById(R.id.sessionsList);

		ScheduleLazyAdapter	adapter = new ScheduleLazyAdapter(SpeakerDetailsActivity.this, urls, sessionsListForSpeaker);

		listvw.setAdapter(adapter);
		

		Utility.setListViewHeightBasedOnChildren(listvw);

		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Clicking a row opens that session's details.
				Intent sessionDetailIntent = new Intent(SpeakerDetailsActivity.this,MapSessionListDetails.class);
				// The extra is a row index into the list set on the next line, not a server
				// session id, so that static list has to be set before the activity starts.
				sessionDetailIntent.putExtra("session_id", position);
				MapSessionListDetails.sessionsList = sessionsListForSpeaker;
				startActivity(sessionDetailIntent);
			}
		});
	}
}
