/*
 * Shows one speaker's profile and the sessions that speaker takes part in. The speaker is read by
 * list index from MapSessionListDetails' static speaker list. onCreate picks the speaker and hands
 * it to callSpeakerDetails, which fills each view in its own try block, so a failing field leaves
 * the others intact. The speaker's session ids are matched against GridHome.scheduleList to build
 * the list, and tapping a row shares that list statically with MapSessionListDetails. The photo
 * downloads on a background thread and is posted back through the shared Handler.
 */
package torbevo.NC2012;

import torbevo.NC2012.data.ConstantData;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.ScheduleLazyAdapter;
import torbevo.NC2012.data.SpeakerData;
import torbevo.NC2012.data.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MapSpeakerListDetails extends Activity {
	String[] urls = {};
	/**
	 * Sessions matched for this speaker, filled in callSpeakerDetails; a row tap hands this list
	 * to MapSessionListDetails, so the tapped position indexes into it.
	 */
	ArrayList<ScheduleData> sessionsListForSpeaker;
	int position;
	SpeakerData adata;
	ImageView speakerImage; 
	/**
	 * Created with the activity on the main thread, so runnables posted here, including the
	 * decoded photo, run on the UI thread.
	 */
	Handler hand = new Handler();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.attendeedetails_learning_main);
	
	// The extra is an index, not an id: it selects a position in
	// MapSessionListDetails.map_session_speakersList and falls back to the first speaker when
	// absent.
	position = getIntent().getIntExtra("speaker_id", 0);
	adata=MapSessionListDetails.map_session_speakersList.get(position);
	
	callSpeakerDetails(adata);
}

/**
 * Fills the screen with the details and sessions of the given speaker
 * @param adata
 */
private void callSpeakerDetails(SpeakerData adata){
	boolean toShowContentInfo=false;
	TextView txt1 = (TextView) findViewById(R.id.att_details_name);
	try{ 
	      // These null checks work by exception: equals on a null first name throws, and the catch
	      // leaves the name view as laid out.
	      if(!adata.getFirst_name().equals(null)||!adata.getLast_name().equals(null))
	      {     	
				txt1.setText(adata.getFirst_name()+" "+adata.getLast_name());
	      } 
	}catch(Exception e)
	{
	}
	try{
		txt1 = (TextView) findViewById(R.id.att_details_company);
		// An empty company hides the view, while a null one throws and leaves it visible but
		// unfilled; the fields below follow the same pattern.
		if(!adata.getCompany().equals(""))
		{
			txt1.setText(adata.getCompany());
		}else
		{
			txt1.setVisibility(View.GONE);
		}
	}
	catch(Exception e){
	}
	
	try{
		txt1 = (TextView) findViewById(R.id.att_title);
		if(!adata.getTitle().equals(""))
		{
			txt1.setText(adata.getTitle());
		}else
		{
			txt1.setVisibility(View.GONE);
		}
	}
	catch(Exception e){}
	
	try{
		txt1 = (TextView) findViewById(R.id.att_Bio);
		if(!adata.getBio().equals(""))
		{
			// Html.fromHtml parses the bio's markup and toString keeps only its text, so
			// formatting such as bold or links is dropped.
			txt1.setText(Html.fromHtml(adata.getBio()).toString());
		}
	}
	catch(Exception e){
	}

	
	
	try{
		txt1 = (TextView) findViewById(R.id.att_email);
		View emailLayoutId=findViewById(R.id.emailLayoutId);
		if(!adata.getEmail().equals(""))
		{
			txt1.setText(adata.getEmail());
			// Records that at least one contact line is shown; if neither email nor phone sets it,
			// the contact heading is hidden below.
			toShowContentInfo=true;
		}else
		{
			txt1.setVisibility(View.GONE);
			emailLayoutId.setVisibility(View.GONE);
		}
	}
	catch(Exception e){
	}
	
	try{
		txt1 = (TextView) findViewById(R.id.att_primary_phone);
		View phoneLayoutId=findViewById(R.id.phoneLayoutId);
		if(!adata.getPrimary_phone().equals(""))
			{
				txt1.setText(adata.getPrimary_phone());
				toShowContentInfo=true;
			}else
			{
				txt1.setVisibility(View.GONE);
				phoneLayoutId.setVisibility(View.GONE);
			}
	}
	catch(Exception e){
	}
	
		if(!toShowContentInfo){
			TextView contInfoTxtId=(TextView)findViewById(R.id.contactInfoTxtId);
			contInfoTxtId.setVisibility(View.GONE);
		}
		
	
	/*
	 * UPDATE THE Header image
	 */
	View attendeeDetailasHeaderId=findViewById(R.id.attendeeDetailasHeaderId);
	try {
		if(!(GridHome.app_header_image_BD.equals(null))){
			attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
			Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
		}	
	} catch (Exception e) {
	}
	
	/*
	 * UPDATE THE app background color
	 */
	View attendeeDetailasLayoutId=findViewById(R.id.attendeeDetailasLayoutId);
	try {
		// A colour code of 0 is treated as unset, and the layout's own background is kept.
		if (GridHome.appBgColorCode!=0){
			attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
			Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
		}
	} catch (Exception e) {
		Log.e("Execption in app_background_image_BD image...", e.toString());
	}
	
	/*
	 * ENABLE MESSAGING OPTION
	 */
	try {
		// Any value other than "n" shows the send button; a null value throws and leaves the
		// button as laid out.
		if(!adata.getEnable_messaging().equals("n"))
		{
			Button sendMessageButton=(Button) findViewById(R.id.sendMessageButton);
			sendMessageButton.setVisibility(View.VISIBLE);
		}
	} catch (Exception e) {
	}
	// a missing session list throws here and hides the sessions section
	try{
		adata.sessionId.equals(null);
	}catch(Exception e){
		View session_name_title_layout=findViewById(R.id.sessionLayoutId);
		session_name_title_layout.setVisibility(View.GONE);
		
		Log.e("no Value of Session", "Session list is null");
	}

	/**
	 * back button click button
	 */
	
	final Button btn = (Button) findViewById(R.id.attendee_back_btn);
	
	/*
	 * UPDATE THE back button image
	 */
	try {
		if(!(GridHome.app_back_button.equals(null))){
			btn.setBackgroundDrawable(GridHome.app_back_button);
			Log.e("Changed the back button at run time","Changed the back button at run time");
		}	
	} catch (Exception e) {
	}
	
	btn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});

		ArrayList<String> sessionData_list = new ArrayList<String>();
		sessionsListForSpeaker = new ArrayList<ScheduleData>();
		
		//updating the sessions List in string form
		try{
			// A null session id array throws here and is logged, leaving the id list empty so
			// nothing is matched below.
			for(int i =0;i<adata.getSessionId().length;i++){
				sessionData_list.add(adata.getSessionId()[i]);
			}
		}catch(Exception e){
			Log.e("Error on Fetching SessionData List",e.toString());			
		}
		
		//updating the schedule data 
		if(GridHome.scheduleList!= null && GridHome.scheduleList.size()>0){
			sessionsListForSpeaker.clear();
			// For each of the speaker's ids, scan the schedule, keep the first entry with that
			// session id and stop; unmatched ids are skipped and order follows the speaker's ids.
			// For example, ids [s3, s1] against schedule [s1, s2, s3] give [s3, s1].
			for(int i=0;i<sessionData_list.size();i++){
				for(int j=0;j<GridHome.scheduleList.size();j++){
					
					if(sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())){
						sessionsListForSpeaker.add(GridHome.scheduleList.get(j));
						Log.e("ifffffff","ifffffffff  iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
						break;
					}
				}
			}
		}
		
		ListView listvw = (ListView) findViewById(R.id.sessionsList);
		ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(this,
				urls,sessionsListForSpeaker);
		listvw.setAdapter(adapter);
		
		/*
		 * Set the list height based on its children
		 */
		Utility.setListViewHeightBasedOnChildren(listvw);
		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
				Intent intent = new Intent(MapSpeakerListDetails.this,MapSessionListDetails.class);
				intent.putExtra("session_id", position);
				// Set before startActivity so that MapSessionListDetails resolves the tapped
				// position against this speaker's sessions.
				MapSessionListDetails.sessionsList = sessionsListForSpeaker;
				startActivity(intent);
			}
		});
		
		// The post defers the download until after onCreate returns; speakerImage is assigned
		// before getBitmap because getBitmap captures it.
		hand.post(new Runnable(){
			public void run(){
			String image= ConstantData.BASE_URL+"conf/v1/main"+adata.getImageURL();
			if(!image.equals("")){
				speakerImage=(ImageView)findViewById(R.id.att_details_img);
				getBitmap(image.trim());
			}
		}
		});

	}
/**
 * Loads the image at imageUrl off the UI thread and shows it in speakerImage. speakerImage must
 * already be set before this is called. URL and I/O errors are printed and leave the view as it was.
 */
public void getBitmap(final String imageUrl){
	// Copied to a final local so the background thread works on the view held at call time.
	final ImageView image = speakerImage;
	if(imageUrl!=null && !imageUrl.equals("")){
		new Thread(){
			public void run(){
				try{
					Log.i("url$$$$",imageUrl);
					URL url=new URL(imageUrl);
					// decodeStream returns null for data it cannot decode, and that null is then
					// set on the view, clearing it.
					final Bitmap bitmap = BitmapFactory.decodeStream((InputStream)url.getContent());
					// The bitmap goes back through hand because views may only be changed on the
					// UI thread.
					hand.post(new Runnable(){
						public void run(){
							image.setImageBitmap(bitmap);
						}
					});
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
}
