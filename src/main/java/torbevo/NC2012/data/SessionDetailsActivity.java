/*
 * Shows one session's name, time range, location, cleaned-up description and speakers, all taken
 * from the static sessionsListForSpeaker at the row position passed in the intent. onCreate fills
 * the text views and copies the session's speaker names. It matches those names against
 * GridHome.speakerList to build the adapter's speaker list and image URLs, then posts the list
 * setup to the UI handler. The button uses check() against ScheduleHandler.savedSessionIDList to
 * decide between a remove confirmation and an add confirmation. The add path posts to
 * myschedule.php on a background thread. The session id is also written to the static
 * ScheduleHandler.sess_id.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SplashScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class SessionDetailsActivity extends Activity  {

	/** The list the starter showed, set before it starts this screen; the int extra "session_id" is a row position in it. */
	static ArrayList<ScheduleData> sessionsListForSpeaker;
	/**
	 * Sized to the number of session speaker names; only its length is used, as the loop bound and
	 * the size of urls.
	 */
	String[] speakersIDs;
	/**
	 * Image URL per session speaker name, at the same index as that name; an entry stays null when
	 * the name has no match in GridHome.speakerList.
	 */
	String[] urls;
	/**
	 * Index into sessionsListForSpeaker, read from the intent; it is 0 when the extra is absent.
	 */
	int position;
	/**
	 * Loading dialog shared by the button callbacks; the code that shows a new one first dismisses
	 * any that is still showing.
	 */
	ProgressDialog prodressDialog;
	/**
	 * Speaker names copied from the session; cleared after matching, but only when
	 * GridHome.speakerList has entries.
	 */
	ArrayList<String> speakersListFromList=new ArrayList<String>();
	/**
	 * Both handlers are created while the activity is constructed on the UI thread, so the
	 * runnables posted to them run there.
	 */
	Handler handler=new Handler();
	Handler sessionHandler=new Handler();
	/**
	 * Speakers matched by full name, in the order of the session's speaker names; the adapter
	 * receives this list together with urls.
	 */
	ArrayList<SpeakerData> speakersList = new ArrayList<SpeakerData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_layout);
		position = getIntent().getIntExtra("session_id", 0);
	
		TextView nameText = (TextView)findViewById(R.id.session_name);
		nameText.setTypeface(ConstantData.typeface, Typeface.BOLD);
		nameText.setText(sessionsListForSpeaker.get(position).getName());

		TextView timeText = (TextView)findViewById(R.id.session_time);
		TextView session_description = (TextView)findViewById(R.id.session_description);
		// The summary's list markup becomes plain text: for example "<ul><li>A</li></ul>" becomes
		// "\n", then "\n<li>A</li>", then "\n\t*A</li>", and finally "\n\t*A\n".
		String sess_des =sessionsListForSpeaker.get(position).getSummary().replace("<br />", "\n");
		String newDes           =sess_des.replace("<ul>","\n");
		String newDes1			=newDes.replace("</ul>","");
		String new1Des			= newDes1.replace("<li>", "\t*");
		String lastDes	= new1Des.replace("</li>", "\n");
		
		session_description.setText(lastDes);
		
		try{
		// Any exception while copying is logged, and the name list is left as far as it got, so
		// the speaker section may be empty.
		if(sessionsListForSpeaker.get(position).getSpeakes().length != 0){
			for(int i = 0; i < sessionsListForSpeaker.get(position).getSpeakes().length; i++){
				speakersListFromList.add(sessionsListForSpeaker.get(position).getSpeakes()[i]);
			}
		}
		}catch(Exception e1){
			Log.e("Speaker sessionsListForSpeaker is empty..",e1.toString());
		}
		// Publishes the current session id through the static ScheduleHandler.sess_id.
		ScheduleHandler.sess_id				=sessionsListForSpeaker.get(position).getSession_id();
		Log.e("Session ", ScheduleHandler.sess_id);
		
		
		
		// format the date of the schedule session
		
		timeText.setTypeface(ConstantData.typeface, Typeface.NORMAL);

		
		// Parses the start and end text in this pattern; if either parse fails, the stack trace is
		// printed and that Calendar keeps the current time.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Calendar cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		
		try {
			cal.setTime(sdf1.parse(sessionsListForSpeaker.get(position).getStart_time()));
			
			calend.setTime(sdf1.parse(sessionsListForSpeaker.get(position).getEnd_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		

		// Both times are passed as decimal millisecond strings, and the two results are joined
		// with " - " for display.
		final long time =cal.getTimeInMillis(); 
		final long timeend =calend.getTimeInMillis(); 
		timeText.setText(sessionsListForSpeaker.get(position).getStartHour(time+"")+" - "+sessionsListForSpeaker.get(position).getEndHour(timeend+""));
		
		
		TextView locationText = (TextView)findViewById(R.id.session_track);
		locationText.setTypeface(ConstantData.typeface, Typeface.NORMAL);
		locationText.setText("Location:"+sessionsListForSpeaker.get(position).getLocation());
		
		
		final Button addSession			=(Button)findViewById(R.id.add_session_btn);
		
		addSession.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// the session id is already in savedSessionIDList when it was added to the schedule before
				if(ScheduleHandler.savedSessionIDList !=null && check())
				{// session is already in the schedule, so offer to remove it

					Log.i("true", "true&&&&&&&&&&&&&");


					// Removal confirmation: Ok posts a runnable that shows the loading dialog and
					// then posts a second runnable, which runs after it and dismisses the dialog.
					AlertDialog.Builder alertbox = new AlertDialog.Builder(SessionDetailsActivity.this);
					alertbox.setMessage("Do you want to remove this session from your schedule?");
					alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1) 
						{
								handler.post(new Runnable() 
								{
									public void run() 
									{
										if(prodressDialog != null && prodressDialog.isShowing()){
											prodressDialog.dismiss();
										}
										prodressDialog = ProgressDialog.show(SessionDetailsActivity.this, "", getApplicationContext().getString(R.string.lblLoading),true);
										try {

												handler.post(new Runnable() {

													public void run() {

														if(prodressDialog != null && prodressDialog.isShowing()){
															prodressDialog.dismiss();
														}
													}
												});
										} catch (Exception e) {
										}
									}});

							}
						});
					alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
						}
					});
					alertbox.show();	
				}
				else// session is not in the schedule yet, so offer to add it
				{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(SessionDetailsActivity.this);
					alertbox.setMessage("Do you want to add this session to your schedule?");
					alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{

						public void onClick(DialogInterface arg0, int arg1) 
						{
							// The network call runs on a new thread; only the dialog dismissal is
							// posted back to the UI handler.
							new Thread(new Runnable() {


								public void run()
								{
									try
									{
										String path = ConstantData.SERVER_URL+"myschedule.php";
										HttpPost httppost = new HttpPost(path);

										// Form fields for the add request; event_id comes from the
										// event at GridHome.index in GridHome.eventList.
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
											nameValuePairs.add(new BasicNameValuePair("keyword", ""));
											nameValuePairs.add(new BasicNameValuePair("orgid", "1"));
											nameValuePairs.add(new BasicNameValuePair("format", "application/json"));
											nameValuePairs.add(new BasicNameValuePair("method", "add"));
											nameValuePairs.add(new BasicNameValuePair("device_id", ConstantData.DEVICEID));
											nameValuePairs.add(new BasicNameValuePair("device_token", ConstantData.DEVICETOKEN));
											nameValuePairs.add(new BasicNameValuePair("event_id", GridHome.eventList.get(GridHome.index).getEvent_id()));

											// keyword, orgid and format are also sent in the URL
											// query string, with format=json there but
											// application/json in the form body.
											String queryString = "?keyword=&orgid=1&format=json";

											String res = "";
											try {

												// On any exception, res stays empty and is only
												// logged; no failure reaches the user.
												res = SplashScreen.postData1(getApplicationContext(), path+queryString, nameValuePairs);

											} catch (Exception e) {
												e.printStackTrace();
											}
											Log.i("resss12345 ", res+"");

											httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
											
											httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
											httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
												
											// Dismissing a dialog has to run on the UI thread, so
											// the call is posted instead of made from this worker
											// thread.
											handler.post(new Runnable() 
											{
												public void run()
												{
														if(prodressDialog != null && prodressDialog.isShowing())
														{
															prodressDialog.dismiss();
														}
												}
											});
										}
										catch (UnsupportedEncodingException e) 
										{
											e.printStackTrace();
										}
									}
									
									private String convertStreamToString(InputStream is) 
									{
										BufferedReader reader = new BufferedReader(new InputStreamReader(is));
										StringBuilder sb = new StringBuilder();
										String line = null;
										try 
										{
											while ((line = reader.readLine()) != null) 
											{
												sb.append(line + "\n");
											}
										} 
										catch (IOException e) 
										{
											e.printStackTrace();
										}
										finally 
										{
											try 
											{
												is.close();
											} 
											catch (IOException e) 
											{
												e.printStackTrace();
											}
										}
										return sb.toString();
									}
								}).start();
							}
						});
				}
				}
		});
		
		if(prodressDialog!=null && prodressDialog.isShowing()){
			prodressDialog.dismiss();
		}
		try{
		// Nested scan: for each session speaker name, the first speaker whose first and last name,
		// joined by one space, equal it is added. For example, "Ann Lee" matches first_name "Ann"
		// with last_name "Lee". A name with no match adds nothing, so speakersList can be shorter
		// than urls.
		if(!speakersListFromList.isEmpty()){
			Log.e("ifffffff", "9999999999999999999999999999  "+speakersListFromList.size());
			Log.e("ifffffff", "8888888888888888888888888888  "+GridHome.speakerList.size());
			speakersIDs = new String[speakersListFromList.size()];

			urls = new String[speakersIDs.length];

			speakersList.clear();
			if(GridHome.speakerList != null && GridHome.speakerList.size() > 0){
				
				for(int i = 0; i < speakersIDs.length; i++){
					for(int j = 0; j < GridHome.speakerList.size(); j++){
						if(speakersListFromList.get(i).equals(GridHome.speakerList.get(j).getFirst_name()+" "+ GridHome.speakerList.get(j).getLast_name())){
							speakersList.add(GridHome.speakerList.get(j));
							Log.e("ifffffff", "ifffffffff  iiiiiiiiiiiii"+GridHome.speakerList.get(j));
							urls[i] = GridHome.speakerList.get(j).getImageURL();
							break;
						}
					}
				}
				speakersListFromList.clear();
			}
			
		}
		}catch(Exception e){
			
		}
		// Posted, so the adapter is created on the UI thread after onCreate returns, using the
		// urls and speakersList built above.
		sessionHandler.post(new Runnable() {
			@Override
			public void run() {
				ListView listvw = (ListView)findViewById(R.id.session_speakers_list);
				SpeakerLazyAdapter	adapter = new SpeakerLazyAdapter(SessionDetailsActivity.this, 	urls, speakersList);
				listvw.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(listvw);
			}
		});
	}
	
	/** checks whether the session is in the schedule or not */
	boolean check()
	{
		boolean isCheckValue=false;
		
		// Linear scan comparing each saved id with this session's id using equals; it stops at the
		// first match. The caller checks savedSessionIDList for null first, because size() would
		// throw on null.
		for(int i=0;i<ScheduleHandler.savedSessionIDList.size();i++)
		{
			if(ScheduleHandler.savedSessionIDList.get(i).equals(sessionsListForSpeaker.get(position).getSession_id()))
			{
				isCheckValue=true;
				break;
			}
		}
		return isCheckValue;
	}
}
