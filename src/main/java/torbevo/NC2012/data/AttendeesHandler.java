/*
 * Builds and runs the attendee directory screen inside GridHome's shared frame layout.
 * handleMessage inflates the list, fills it with one section per letter from
 * AttedeesDataProcessor's charList and attendeeMap, and wires up search, paging and a rotating
 * banner. Tapping an attendee (from the list, a server search or the offline filter) inflates a
 * detail view. From there the user can open a session (callSessoinDetails), then a speaker
 * (callSpeakerDetails), then login and a web-based send-message page. Screens are swapped by
 * clearing GridHome.frmlayout and adding the next view with slide animations, and back buttons
 * restore earlier screens from the static view fields. Network work runs on plain threads and
 * posts UI changes back through the Handler fields.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.LoginPageActivity;
import torbevo.NC2012.MessagesReplyActivity;
import torbevo.NC2012.PersistentCookieStore;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Handler through the no-argument constructor, so it is bound to the looper of the thread
 * that creates it. handleMessage ignores the message contents and uses each delivery as the
 * trigger to rebuild the whole attendee screen. It also implements OnTouchListener for the banner
 * WebView.
 */
public class AttendeesHandler extends Handler implements View.OnTouchListener
{
	/**
	 * The query that searchAttendee actually sends. Both editor listeners assign it before calling
	 * searchAttendee, and the worker thread reads this static field rather than the method's
	 * parameter.
	 */
	public static String searchText="";
	/**
	 * Gates onTouch. Once a banner touch has opened its link this becomes false, and further
	 * touches are ignored while it stays false.
	 */
	public static boolean touchOnBanner=true;
	String bannerUrl;
	WebView bannerWebView;
	/**
	 * Index of the next banner for bannerRotation to load. It is incremented after each load and
	 * wraps to 0 at the end of GridHome.BannerListElement.
	 */
	int imgNo=0;
	public static boolean addButtonBooleanFromAttendee;
	ExpandableListView expandableListView;
	Runnable bannerRotation;
	/**
	 * Set by BannerWebViewTask to imgNo before imgNo is advanced, so it holds the index of the
	 * banner currently loaded. onTouch uses it to find the goto URL.
	 */
	static int bannerIndex;
	public static Activity activity;
	int lastposition;

	LinearLayout sideIndex;
	int sideIndexHeight;
	int ALPHA_HEIGHT=12;

	WebView mesWebView;

	String editUrl;
	String emailId;

	/**
	 * Like handler below, created in a field initializer, so it posts to the constructing thread's
	 * looper. The login thread uses it to return to the UI thread.
	 */
	Handler hand=new Handler();

	String speakersIDs[];

	/**
	 * Passed as the image array to every list adapter built here. callSessoinDetails replaces it
	 * with the matched speakers' image URLs, and any adapter built after that receives the new
	 * array.
	 */
	String urls[]=new String[0]; // Speaker Icon images

	SpeakerData selectedSpeaker;
	ScheduleData sdata;
	AttendeesData data=new AttendeesData();
	static View innerView;
	/**
	 * Set true just before callSpeakerDetails is called from a session's speaker list. It tells
	 * that method to animate out the session view instead of the list view, and the method resets
	 * it after use.
	 */
	boolean viewFromSessionDetail;
	public static View viewSessionDetials;
	public static Context context;
	/**
	 * The static views view, viewMain, viewSearch and viewInner are shared by every instance and
	 * by all the back-button listeners. A screen returns to the list by re-adding view to
	 * GridHome.frmlayout and viewMain to frmLayout.
	 */
	public static View view;
	static EditText edtText;
	public static View viewMain;
	public static View footer;
	public static SeparatedListAdapter adaptersep;
	AttendeLazyAdapter adapter;

	AttendeesData adata;
	ProgressDialog mProgress;
	public static ListView list;
	public static ListView searchList;
	static Button showMore_button;
	static FrameLayout frmLayout;
	private static float sideIndexX;
	private static float sideIndexY;
	public static View viewSearch;
	int indexListSize;
	static String alphabet;
	public static LayoutInflater layoutInflator;

	ImageView speakerImage;
	ProgressDialog progressDialog;
	ProgressDialog prodressDialog;
	String eventResult="";
	static Animation animShowin;
	static Animation animShowout;
	static Animation animShowrightin;
	static Animation animShowrightout;

	ArrayList<AttendeesData> attendeelist=new ArrayList<AttendeesData>();

	public static View viewInner;
	ArrayList<String> speakerListFromList=new ArrayList<String>();
	ArrayList<SpeakerData> speakersList=new ArrayList<SpeakerData>();
	/**
	 * Sessions of the speaker currently shown. callSpeakerDetails swaps it in temporarily as
	 * sessionsListForAttendee, because callSessoinDetails only reads that field.
	 */
	ArrayList<ScheduleData> sessionsListForSpeaker;
	/**
	 * Sessions of the attendee whose detail view was built most recently. callSessoinDetails
	 * indexes it with the tapped row's position, so it must match the list that produced that
	 * position.
	 */
	ArrayList<ScheduleData> sessionsListForAttendee;

	int pageno=2;

	GridHome homeScreen;

	ArrayList<Object[]> indexList;

	private String url;

	/**
	 * The context must be a GridHome activity: it is cast to Activity and to GridHome, and any
	 * other context throws ClassCastException here.
	 */
	public AttendeesHandler(Context c) {
		context=c;
		activity=(Activity)c;
		homeScreen=(GridHome)c;
	}
	public void setUrls(String[] urls) {
		this.urls = urls;
	}
	/**
	 * Worker threads in searchAttendee and showMoreClick post their UI updates through this
	 * Handler so views are changed on the constructing thread.
	 */
	Handler handler=new Handler();

	/**
	 * Shows a modal progress dialog, then fetches the attendees that match searchText from the
	 * server on a new thread. With a non-null parsed list it shows the results in viewSearch
	 * inside frmLayout. With a null list it empties the search list and shows "No record found". A
	 * JSON or other exception only dismisses the dialog.
	 */
	void searchAttendee(final String txt)
	{
		// Dismissing any dialog still showing first keeps a repeated search from stacking a second
		// indeterminate dialog on top.
		if(progressDialog!=null &&progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog=ProgressDialog.show(context,"",context.getString(R.string.lblLoading), true);
		new Thread(){
			public void run() {

				super.run();
				// searchText is URL-encoded with Uri.encode so spaces and symbols in a name reach
				// the server as one query parameter. For example, "Ann Lee" becomes "Ann%20Lee".
				String url=ConstantData.SERVER_URL+"attendees.php?" +
						"event_id="+ConstantData.EVENT_Id+"&search="+Uri.encode(searchText)+"&format=json";
				Log.i("url", ""+url);
				try {
					String result =homeScreen.postData(url, new ArrayList<NameValuePair>());

					Log.e("Attendee resultttttt with Name ", "Attendeeeeee  resulttttt  "+result);
					// When postData returns the sentinel string, the else branch dismisses the
					// dialog and shows the connection-unavailable message instead of parsing.
					if(!result.equals("-111"))
					{
						Log.i("result", result+"");
						AttedeesDataProcessor adp=new AttedeesDataProcessor(context);

						final List<AttendeesData> attendeeList =adp.getAttendeesListFromJSON(result);
						// A null list from getAttendeesListFromJSON goes to the else branch: the
						// search list gets an empty adapter and a "No record found" alert. A
						// non-null but empty list still takes this branch and simply shows no
						// rows.
						if(attendeeList!=null){
							handler.post(new Runnable() {

								@Override
								public void run() {

									if(progressDialog!=null &&progressDialog.isShowing())
										progressDialog.dismiss();

									// The results adapter has no section headers, so onItemClick
									// can use position directly as the index into attendeeList.
									// The filter's results, by contrast, subtract one for a
									// header.
									searchList.setAdapter(new AttendeLazyAdapter(activity,new String[]{},attendeeList));
									InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);

									searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
												View itemView, int position, long id) {
											boolean toShowContentInfo=false;
											// Each tap builds a fresh detail view and stores it in
											// both innerView and the static viewInner. Later
											// session and login screens return to viewInner.
											final AttendeesData adata=attendeeList.get(position);
											innerView = new View(context);
											innerView=layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);
											viewInner = innerView;
											//Code for tracking ATTENDEE_DETAIL_VIEW
											Date date = new Date();
											ReportDataProcessor rdp = new ReportDataProcessor(activity);
											// Records an ATTENDEE_DETAIL_VIEW row that pairs the
											// logged-in attendee (GridHome.attId) with the viewed
											// one, stamped with the current time in Timestamp's
											// string format.
											long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, adata.getAttendee_id(), "ATTENDEE_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
											Log.e("Track Inserted result into db..", ""+res);
											InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(edtText.getWindowToken(),0);
											final String att_id=adata.getAttendee_id();

											TextView bioTitle= (TextView) innerView.findViewById(R.id.attendeesBioText);
											bioTitle.setText("  Bio");

											ImageView viewIMG= (ImageView)innerView.findViewById(R.id.att_details_img);
											viewIMG.setVisibility(View.GONE);
											try{
												View imageFrameLayoutId=(View)innerView.findViewById(R.id.imageFrameLayoutId);
												imageFrameLayoutId.setVisibility(View.GONE);
											}catch(Exception e){
											}

											TextView txt = (TextView) innerView.findViewById(R.id.att_details_name);
											try{
												// If either name getter returns null, calling equals
												// on it throws, and the empty catch leaves the name
												// view with its layout default.
												if(!adata.getFirst_name().equals(null)||!adata.getLast_name().equals(null))
													txt.setText(adata.getFirst_name()+" "+adata.getLast_name());
											}catch(Exception e){}

											try{
												txt = (TextView) innerView.findViewById(R.id.att_details_company);
												if(!adata.getCompany().equals("")){
													txt.setText(adata.getCompany());
												}
												else{	txt.setVisibility(View.GONE);}
											}catch(Exception e){}

											try{
												txt = (TextView) innerView.findViewById(R.id.att_title);
												if(!adata.getTitle().equals("")){
													txt.setText(adata.getTitle());
												}
												else{txt.setVisibility(View.GONE);}
											}catch(Exception e){}

											try{
												txt = (TextView) innerView.findViewById(R.id.att_Bio);
												if(!adata.getBio().equals("")) {
													// Html.fromHtml turns the server's HTML bio into
													// styled text, and toString keeps only its plain
													// characters. For example, "<b>Chair</b> of X" shows
													// as "Chair of X".
													String bio=(Html.fromHtml(adata.getBio())).toString();
													txt.setText(bio);}
											}catch(Exception e){}

											try{
												txt=(TextView) innerView.findViewById(R.id.att_email);
												View emailLayoutId=(View)innerView.findViewById(R.id.emailLayoutId);
												// The address is kept in the emailId field because
												// the email row's click listener reads the field
												// when tapped, not this local value. The most
												// recently built detail view therefore decides which
												// address a later tap uses.
												if(!adata.getEmail().equals("")){txt.setText(adata.getEmail());emailId=adata.getEmail();
													emailLayoutId.setVisibility(View.VISIBLE);
													toShowContentInfo=true;}
												else {txt.setVisibility(View.GONE);
													emailLayoutId.setVisibility(View.GONE);}
											}catch(Exception e){}

											try{
												txt = (TextView) innerView.findViewById(R.id.att_primary_phone);
												View phoneLayoutId=(View)innerView.findViewById(R.id.phoneLayoutId);
												if(!adata.getPrimary_phone().equals("")){txt.setText(adata.getPrimary_phone());
													toShowContentInfo=true;}
												else {txt.setVisibility(View.GONE);
													phoneLayoutId.setVisibility(View.GONE);}
											}catch(Exception e){}

											// toShowContentInfo becomes true only when an email or
											// a phone number was shown. With neither, the "contact
											// info" heading is hidden too, so no empty section
											// remains.
											if(!toShowContentInfo){
												TextView contInfoTxtId=(TextView)innerView.findViewById(R.id.contactInfoTxtId);
												contInfoTxtId.setVisibility(View.GONE);
											}

											//Applying the header image of the app
											View attendeeDetailasHeaderId=(View)innerView.findViewById(R.id.attendeeDetailasHeaderId);
											try{
												if(!GridHome.app_header_image_BD.equals(null)){
													attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
													Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
												}
											}catch(Exception e){}

											//Setting the background color of Main Layout
											View attendeeDetailasLayoutId=(View)innerView.findViewById(R.id.attendeeDetailasLayoutId);
											try{
												if(GridHome.appBgColorCode!=0){
													attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
													Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
												}
											}catch(Exception e){
												Log.e("Execption in app_background_image_BD image...",e.toString());
											}

											// Messaging is offered unless the attendee's flag is
											// exactly "n", so an empty or other value still shows
											// the send button.
											if(!adata.getEnable_messaging().equals("n")){
												Button sendMessageButton=(Button) innerView.findViewById(R.id.sendMessageButton);
												GridHome.cancelInbox = false;
												sendMessageButton.setVisibility(View.VISIBLE);
											}
											adata.getEnable_contacts().equals("n");

											//For printing session..........
											if(GridHome.eventList.get(GridHome.index).getShow_attendee_sessions().equalsIgnoreCase("y")){

												// A null sessionId array makes equals throw, so the
												// catch hides the session section. The code below
												// then still runs, finds an empty list, and binds an
												// empty adapter.
												try{
													if(adata.sessionId.equals(null)){
														View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
														session_name_title_layout.setVisibility(View.GONE);
														Log.e("no Value of Session", "Session list is null");
													}
												}catch(Exception e){
													View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
													session_name_title_layout.setVisibility(View.GONE);
													Log.e("no Value of Session", "Session list is null");
												}

												// Copies the attendee's session IDs into a list. A
												// null array throws inside the try and leaves the
												// list empty.
												ArrayList<String> sessionData_list=new ArrayList<String>();
												sessionsListForAttendee = new ArrayList<ScheduleData>();

												try{
													for(int i=0;i<adata.getSessionId().length;i++){
														sessionData_list.add(adata.getSessionId()[i]);
													}
												}catch(Exception e){
													Log.e("Error on Fetching SessionData List", e.toString());
												}

												if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0){
													sessionsListForAttendee.clear();
													// Keeps the attendee's order and takes the first
													// schedule entry with a matching session_id. For
													// example, ids ["7","3"] against schedule ids 3,5,7
													// yields the sessions for 7 and then 3. An id
													// missing from GridHome.scheduleList is skipped.
													for(int i=0;i<sessionData_list.size();i++){
														for(int j=0;j<GridHome.scheduleList.size();j++){
															if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {
																sessionsListForAttendee.add(GridHome.scheduleList.get(j));
																Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
																break;
															}
														}
													}
												}
												ListView listvw= (ListView)innerView.findViewById(R.id.sessionsList);
												ScheduleLazyAdapter adapter=new ScheduleLazyAdapter(activity, urls, sessionsListForAttendee);
												listvw.setAdapter(adapter);
												Utility.setListViewHeightBasedOnChildren(listvw);
												listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
												{
													@Override
													public void onItemClick( AdapterView<?> parent,
															View itemView, int pos, long id)
													{
														// pos indexes sessionsListForAttendee, which was
														// just reassigned for this attendee, so the tapped
														// row and the session opened agree.
														callSessoinDetails(pos);
													}
												});

											}else{
												View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
												session_name_title_layout.setVisibility(View.GONE);
											}

											Button btn=(Button)innerView.findViewById(R.id.attendee_back_btn);
											try{
												if(!GridHome.app_back_button.equals(null)){
													btn.setBackgroundDrawable(GridHome.app_back_button);
													Log.e("Changed the back button at run time","Changed the back button at run time");
												}
											}catch(Exception e){}
											btn.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													// Going back restores both frames: frmLayout gets
													// the list child viewMain again (replacing the
													// search results), and the outer frame gets the list
													// screen view. Focus in touch mode is re-enabled on
													// the search box.
													innerView.startAnimation(GridHome.animShowrightout);
													frmLayout.removeAllViews();
													frmLayout.addView(viewMain);
													GridHome.frmlayout.removeAllViews();
													GridHome.frmlayout.addView(view);
													view.startAnimation(GridHome.animShowrightin);
													edtText.setFocusableInTouchMode(true);
												}
											});

											View emailLayoutId=(View)innerView.findViewById(R.id.emailLayoutId);
											emailLayoutId.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													// ACTION_SEND with type text/plain and EXTRA_EMAIL
													// lets any mail-capable app handle it. The chooser
													// lets the user pick one, and the subject is left
													// blank.
													Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
													emailIntent.setType("text/plain");
													emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
													emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "");
													context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
												}
											});

											Button sendMessage=(Button)innerView.findViewById(R.id.sendMessageButton);
											sendMessage.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													GridHome.cancelInbox = false;
													// The extras pass the display name as last name then
													// first name, and the attendee id as "reciver_id".
													// Empty title and thread_id mark a new conversation
													// rather than a reply.
													Intent messagesReplyIntent = new Intent(context, MessagesReplyActivity.class);
													messagesReplyIntent.putExtra("name",adata.getLast_name()+" "+adata.getFirst_name());
													messagesReplyIntent.putExtra("title","");
													messagesReplyIntent.putExtra("reciver_id",att_id);
													messagesReplyIntent.putExtra("thread_id","");
													context.startActivity(messagesReplyIntent);
												}
											});

											// The detail view replaces everything in
											// GridHome.frmlayout. The list screen view leaves the
											// hierarchy here, and the back button re-adds it.
											view.startAnimation(GridHome.animShowout);
											GridHome.frmlayout.removeAllViews();
											GridHome.frmlayout.addView(innerView);
											innerView.startAnimation(GridHome.animShowin);
										}
									});
									// The results are shown only in the inner frame, so the
									// header, search box and banner of the list screen stay
									// visible.
									frmLayout.removeAllViews();
									frmLayout.addView(viewSearch);
								}
							});
						}
						else
						{
							// Runs on the UI thread because it touches the list and shows a
							// dialog. The empty adapter clears rows left over from a previous
							// search.
							handler.post(new Runnable() {

								@Override
								public void run() {

									final List<AttendeesData> attendeelist =new ArrayList<AttendeesData>();
									searchList.setAdapter(new AttendeLazyAdapter(activity,new String[]{},attendeelist));
									if(progressDialog!=null &&progressDialog.isShowing())
										progressDialog.dismiss();

									AlertDialog.Builder adb=new AlertDialog.Builder(context);
									adb.setTitle("Message");
									adb.setMessage("No record found");
									adb.setCancelable(false);
									adb.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog,int which)
										{
											dialog.cancel();
										}
									});
									adb.show();
								}
							});
						}
					}
					else
					{
						if(progressDialog!=null &&progressDialog.isShowing())
							progressDialog.dismiss();
						homeScreen.showMessage("Connection Unavailable", " Some features of the app may not be available!");
					}
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();

					Log.e("11111111111", "00000000  777777777");
					if(progressDialog!=null &&progressDialog.isShowing())
						progressDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
					if(progressDialog!=null &&progressDialog.isShowing())
						progressDialog.dismiss();
				}
			}
		}.start();
	}
	/**
	 * Inflates the list screen, records ATTENDEE_LIST_VIEW, starts the banner, sets the heading
	 * and search behavior, builds the lettered sections, and finally places the screen in
	 * GridHome.frmlayout. Each call builds new views and reassigns the static view fields.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		new AttedeesDataProcessor(context);

		layoutInflator = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

		// The list screen reuses the exhibitor layouts. Only the refresh button, made visible
		// below, is specific to attendees here.
		view=layoutInflator.inflate(R.layout.exhibitor_main_layout, null);

		Button btnRefresh=(Button) view.findViewById(R.id.refreshBtnForAttendess);
		btnRefresh.setVisibility(View.VISIBLE);

		//Code for tracking ATTENDEE_LIST_VIEW
		Date date = new Date();
		ReportDataProcessor rdp1 = new ReportDataProcessor(activity);
		// The logged-in attendee id is passed as both the viewer and the viewed id for this
		// list-level event.
		long res = rdp1.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "ATTENDEE_LIST_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", ""+res);

		try{
			bannerWebView=(WebView)view.findViewById(R.id.bannerImageViewId);

			bannerWebView.setOnTouchListener(this);

			// shows the banners one after another, each for 15 seconds
			bannerRotation = new Runnable() {
				@Override
				public void run() {

					// With a non-empty banner list the runnable loads one banner and reschedules
					// itself. Otherwise it hides the banner view and stops, because nothing
					// reposts it.
					if(!GridHome.BannerListElement.equals(null) && !GridHome.BannerListElement.isEmpty()){

						// imgNo is read before it is advanced, and BannerWebViewTask copies it
						// into bannerIndex. That is how onTouch knows which banner is on screen.
						bannerUrl =GridHome.BannerListElement.get(imgNo).getImage_url();
						Log.e("Banner url...",bannerUrl);
						new BannerWebViewTask();
						// Example with three banners: loads run at indices 0, 1, 2, then imgNo
						// reaches 3, is reset to 0, and the cycle repeats.
						imgNo++;
						if (imgNo  >= GridHome.BannerListElement.size())
							imgNo = 0;
						bannerWebView.postDelayed(bannerRotation, 15000);
					}else{
						bannerWebView.setVisibility(View.GONE);
					}
				}
			};
			// The first banner appears after a 2 second delay. After that, each run reposts itself
			// on the banner view's own message queue.
			bannerWebView.postDelayed(bannerRotation, 2000);

		}catch(Exception e){
			Log.e("Execption in loading in banner list","NO record for bannder...");
		}

		edtText=(EditText) view.findViewById(R.id.exhibitor_filter_edtTxt);
		TextView txt = (TextView) view.findViewById(R.id.main_heading);
		txt.setTypeface(ConstantData.typeface,Typeface.BOLD);
		edtText= (EditText) view.findViewById(R.id.exhibitor_filter_edtTxt);
		// A configured displayName replaces the heading and shapes the hint. For example,
		// "Delegates" gives the hint "Enter Delegates Name".
		if(!GridHome.displayName.equals("")){
			txt.setText(GridHome.displayName);
			edtText.setHint("Enter "+GridHome.displayName+" Name");
		}else{
			txt.setText("Attendees");
			edtText.setHint("Search Attendees");
		}
		//Applying the header image of the app
		View speakerHeaderId=(View)view.findViewById(R.id.speakerHeaderId);
		try{
			if(!GridHome.app_header_image_BD.equals(null)){
				speakerHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){}

		//Setting the background color of Main Layout
		View speakerLayoutId=(View)view.findViewById(R.id.speakerLayoutId);
		try{
			if(GridHome.appBgColorCode!=0){
				speakerLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}

		animShowin = AnimationUtils.loadAnimation(context,R.anim.slide_in);
		animShowout = AnimationUtils.loadAnimation(context,R.anim.slide_out);
		animShowrightin = AnimationUtils.loadAnimation(context,R.anim.slide_right_in);
		animShowrightout= AnimationUtils.loadAnimation(context,R.anim.slide_right_out);
		// Connectivity is read once while the screen is built, so the choice between local
		// filtering and server search holds until handleMessage runs again.
		if(!ConstantData.isConnected){		//offline: filtering the loaded list
			edtText.addTextChangedListener(filterTextWatcher);
		}else{

			// Relabels the keyboard's action key as "Search". The listener below runs
			// searchAttendee with the box's current text.
			edtText.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
			edtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (EditorInfo.IME_ACTION_SEARCH == EditorInfo.IME_ACTION_SEARCH) {
						searchText=v.getText().toString();
						searchAttendee(searchText);
						Log.i("U r in Search button", "u call the attendee search again....");
						handled = true;
					}else{
						Log.i("U r OutSide of Search button", "u call the search....");
					}
					return handled;
				}
			});
			edtText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Only the key-down half of an Enter press starts a search, so one press does
					// not send two requests.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
							(keyCode == KeyEvent.KEYCODE_ENTER)) {
						searchText=edtText.getText().toString();
						searchAttendee(searchText);
						Log.i("U r in Search button", "u call the attendee search again....");
						handled = true;
					}
					return handled;
				}
			});

		}
		// Tapping the box asks the input method to show the keyboard, then toggles it with forced
		// flags.
		edtText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		Button evntBtn=(Button) view.findViewById(R.id.exhibitorEventListBtn);

		try{
			if(!GridHome.app_dashboard_button.equals(null)){
				evntBtn.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
			}
		}catch(Exception e){}
		evntBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("eventlistbtn", "eventlistbtn");
				try
				{
					// Clears the flag that marks schedule actions as coming from this screen, then
					// restarts GridHome and finishes the current one, sliding to the right.
					addButtonBooleanFromAttendee=false;

					Intent intent = new Intent(context,GridHome.class);
					context.startActivity(intent);
					homeScreen.finish();
					homeScreen.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// frmLayout is the inner frame of the list screen and switches between viewMain (the
		// lettered list) and viewSearch (results). GridHome.frmlayout is the outer frame that
		// holds whole screens.
		frmLayout = (FrameLayout) view.findViewById(R.id.exhibitorFrameLayout);
		viewMain = layoutInflator.inflate(R.layout.exhibitor_frame_layout_child,null);

		//................SHOW MORE BUTTON.........//
		showMore_button=(Button)viewMain.findViewById(R.id.showMoreButt);
		// Loads the next page from the server and rebuilds the sections; see showMoreClick.
		showMore_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreClick();
			}
		});

		sideIndex = (LinearLayout) viewMain.findViewById(R.id.sideIndex);
		sideIndex.setVisibility(View.GONE);
		// A new sectioned adapter is built on every call, and the static field is replaced. The
		// filter's empty-query branch restores the list from this field.
		adaptersep = new SeparatedListAdapter( context);

		viewSearch =layoutInflator.inflate(R.layout.exhibitor_frame_layout_search_child, null);
		searchList=(ListView)viewSearch.findViewById(R.id.exhibitorSearchList);
		list=(ListView)viewMain.findViewById(R.id.exhibitorList);

		// Sections follow charList order. A letter with no entry in attendeeMap gets no header, so
		// the list shows no empty sections.
		for(int i=0;i<AttedeesDataProcessor.charList.size();i++){
			if(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)) !=null){
				adapter=new AttendeLazyAdapter(activity,urls, AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)));
				adaptersep.addSection(AttedeesDataProcessor.charList.get(i),adapter);
			}
		}

		// Takes the last letter in charList. An empty charList makes this throw
		// IndexOutOfBoundsException, so the data processor must have grouped at least one attendee
		// first.
		alphabet=AttedeesDataProcessor.charList.get(AttedeesDataProcessor.charList.size()-1);

		list.setAdapter(adaptersep);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				Log.i("<---->", "<------>"+position);

				// Both lookups go through SeparatedListAdapter.getItem, which maps a flat position
				// to the attendee in its section. For example, with section A holding 2 attendees,
				// position 4 is the first attendee of the next section. Header rows are disabled
				// by isEnabled, so a click is never on a header.
				final  AttendeesData att_data=(AttendeesData)list.getItemAtPosition(position);
				final String att_id=att_data.getAttendee_id();

				final AttendeesData adata = (AttendeesData)parent.getAdapter().getItem(position);
				viewInner = layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);

				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
				//Code for tracking ATTENDEE_DETAIL_VIEW
				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(activity);
				long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, adata.getAttendee_id(), "ATTENDEE_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
				Log.e("Track Inserted result into db..", ""+res);

				// Builds the same detail layout as the search and filter paths. In this path the
				// phone row is explicitly made visible when a number exists.
				boolean toShowContentInfo=false;

				ImageView viewIMG= (ImageView)viewInner.findViewById(R.id.att_details_img);

				viewIMG.setVisibility(View.GONE);
				try{
					View imageFrameLayoutId=(View)viewInner.findViewById(R.id.imageFrameLayoutId);
					imageFrameLayoutId.setVisibility(View.GONE);
				}catch(Exception e){
				}

				TextView  bioTitle= (TextView) viewInner.findViewById(R.id.attendeesBioText);
				bioTitle.setText("  Bio");

				TextView txt = (TextView) viewInner.findViewById(R.id.att_details_name);
				try{
					if(!adata.getFirst_name().equals(null)||!adata.getLast_name().equals(null)){
						txt.setText(adata.getFirst_name()+" "+adata.getLast_name());
					}
				}catch(Exception e){}
				try{
					txt = (TextView) viewInner.findViewById(R.id.att_details_company);
					if(!adata.getCompany().equals("")){
						txt.setText(adata.getCompany());
					}
					else{	txt.setVisibility(View.GONE);}
				}catch(Exception e){}

				try{
					txt = (TextView) viewInner.findViewById(R.id.att_title);
					if(!adata.getTitle().equals("")){
						txt.setText(adata.getTitle());
					}else{txt.setVisibility(View.GONE);}
				}catch(Exception e){}

				try{
					txt = (TextView) viewInner.findViewById(R.id.att_Bio);
					if(!adata.getBio().equals("")) {
						String bio=(Html.fromHtml(adata.getBio())).toString();
						txt.setText(bio);
					}
				}catch(Exception e){}

				try{
					txt=(TextView) viewInner.findViewById(R.id.att_email);
					View emailLayoutId=(View)viewInner.findViewById(R.id.emailLayoutId);
					if(!adata.getEmail().equals("")){
						txt.setText(adata.getEmail());emailId=adata.getEmail();
						emailLayoutId.setVisibility(View.VISIBLE);
						toShowContentInfo=true;}
					else {
						txt.setVisibility(View.GONE);
						emailLayoutId.setVisibility(View.GONE);}
				}catch(Exception e){}

				try{
					txt = (TextView) viewInner.findViewById(R.id.att_primary_phone);
					View phoneLayoutId=(View)viewInner.findViewById(R.id.phoneLayoutId);
					if(!adata.getPrimary_phone().equals("")){txt.setText(adata.getPrimary_phone());
						phoneLayoutId.setVisibility(View.VISIBLE);
						toShowContentInfo=true;}
					else {
						txt.setVisibility(View.GONE);
						phoneLayoutId.setVisibility(View.GONE);}
				}catch(Exception e){}

				if(!toShowContentInfo){
					TextView contInfoTxtId=(TextView)viewInner.findViewById(R.id.contactInfoTxtId);
					contInfoTxtId.setVisibility(View.GONE);
				}

				//Applying the header image of the app
				View attendeeDetailasHeaderId=(View)viewInner.findViewById(R.id.attendeeDetailasHeaderId);
				try{
					if(!GridHome.app_header_image_BD.equals(null)){
						attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
						Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
					}
				}catch(Exception e){}

				//Setting the background color of Main Layout
				View attendeeDetailasLayoutId=(View)viewInner.findViewById(R.id.attendeeDetailasLayoutId);
				try{
					if(GridHome.appBgColorCode!=0){
						attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
						Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
					}
				}catch(Exception e){
					Log.e("Execption in app_background_image_BD image...",e.toString());
				}

				if(!adata.getEnable_messaging().equals("n")){
					Button sendMessageButton=(Button) viewInner.findViewById(R.id.sendMessageButton);
					GridHome.cancelInbox = false;
					sendMessageButton.setVisibility(View.VISIBLE);
				}
				if(!adata.getEnable_contacts().equals("n")){
					Log.e("getEnable_contacts Button", adata.getEnable_contacts());
				}
				Log.e("no Value of Session", "Session list is null");

				View emailLayoutId=(View)viewInner.findViewById(R.id.emailLayoutId);
				emailLayoutId.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "");
						context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					}
				});

				Button sendMessage=(Button)viewInner.findViewById(R.id.sendMessageButton);
				sendMessage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						GridHome.cancelInbox = false;
						Intent messagesReplyIntent = new Intent(context, MessagesReplyActivity.class);
						messagesReplyIntent.putExtra("name",adata.getLast_name()+" "+adata.getFirst_name());
						messagesReplyIntent.putExtra("title","");
						messagesReplyIntent.putExtra("reciver_id",att_id);
						messagesReplyIntent.putExtra("thread_id","");
						context.startActivity(messagesReplyIntent);
					}
				});

				// The event-level switch for the event at GridHome.index decides whether the
				// attendee's sessions are listed at all. Anything but "y", in any case, hides the
				// section.
				if(GridHome.eventList.get(GridHome.index).getShow_attendee_sessions().equalsIgnoreCase("y")){

					try{
						if(adata.sessionId.equals(null)){
							View session_name_title_layout=(View)viewInner.findViewById(R.id.sessionLayoutId);
							session_name_title_layout.setVisibility(View.GONE);
							Log.e("no Value of Session", "Session list is null");
						}
					}catch(Exception e){
						View session_name_title_layout=(View)viewInner.findViewById(R.id.sessionLayoutId);
						session_name_title_layout.setVisibility(View.GONE);
						Log.e("no Value of Session", "Session list is null");
					}

					ArrayList<String> sessionData_list=new ArrayList<String>();
					sessionsListForAttendee = new ArrayList<ScheduleData>();

					try{
						for(int i=0;i<adata.getSessionId().length;i++){
							sessionData_list.add(adata.getSessionId()[i]);
						}
					}catch(Exception e){
						Log.e("Error on Fetching SessionData List", e.toString());
					}

					if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0){
						sessionsListForAttendee.clear();
						for(int i=0;i<sessionData_list.size();i++){
							for(int j=0;j<GridHome.scheduleList.size();j++){
								if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {
									sessionsListForAttendee.add(GridHome.scheduleList.get(j));
									Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
									break;
								}
							}
						}
					}

					ListView listvw= (ListView)viewInner.findViewById(R.id.sessionsList);
					ScheduleLazyAdapter adapter=new ScheduleLazyAdapter(activity, urls, sessionsListForAttendee);
					listvw.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(listvw);
					listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick( AdapterView<?> parent, View itemView, int pos, long id)
						{
							callSessoinDetails(pos);
						}
					});
				}
				else{
					View session_name_title_layout=(View)viewInner.findViewById(R.id.sessionLayoutId);
					session_name_title_layout.setVisibility(View.GONE);
				}

				Button btn=(Button)viewInner.findViewById(R.id.attendee_back_btn);

				try{
					if(!GridHome.app_back_button.equals(null)){
						btn.setBackgroundDrawable(GridHome.app_back_button);
						Log.e("Changed the back button at run time","Changed the back button at run time");
					}
				}catch(Exception e){}

				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						viewInner.startAnimation(GridHome.animShowrightout);
						frmLayout.removeAllViews();
						frmLayout.addView(viewMain);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(view);
						view.startAnimation(GridHome.animShowrightin);
						edtText.setFocusableInTouchMode(true);
					}
				});

				// Animates the list screen out, then swaps the outer frame to the detail view.
				// currentPage records "AttendeesDetails" for the rest of the app to read.
				view.startAnimation(GridHome.animShowout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(viewInner);
				ConstantData.currentPage="AttendeesDetails";
				viewInner.startAnimation(GridHome.animShowin);
			}
		});

		// The lettered list goes into the inner frame and the whole screen into the outer one.
		// Only then does the user see this screen.
		frmLayout.removeAllViews();
		frmLayout.addView(viewMain);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(view);
		ConstantData.currentPage="Attendees";
	}

	/**
	 * @param letters
	 *            A number of String successors to be used as sections
	 * @return ArrayList<Objects> of length 3
	 *         [0] = the String used as a successor
	 *         [1] = the position in the list
	 *         [2] = the position among sections, such as A, B, C, D, etc (sectionIndex, not sectionPosition)
	 */
	private ArrayList<Object[]> createIndex(ArrayList<String> letters) {
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();

		int index = 0;
		int num=0;
		// Each entry holds the letter, the count of attendees before it (num), and its flat
		// position including headers (index). Example: letters A with 2 attendees and B with 3
		// give [A,0,0] and [B,2,3]. Every letter must have an entry in attendeeMap, or size() is
		// called on null and throws.
		for (int j = 0; j < letters.size(); j++) {
			String currentLetter = letters.get(j);

			Object[] tmpIndexItem = new Object[3];
			tmpIndexItem[0] = currentLetter;
			tmpIndexItem[1] = num;
			tmpIndexItem[2] = index;
			index += AttedeesDataProcessor.attendeeMap.get(currentLetter).size()+1;
			num += AttedeesDataProcessor.attendeeMap.get(currentLetter).size();
			tmpIndexList.add(tmpIndexItem);
		}
		return tmpIndexList;
	}

	/**
	 * Builds the session detail screen for row position of sessionsListForAttendee. It shows name,
	 * date and time, location, description, an add-to-schedule button, the session's speakers and
	 * any linked maps. The back button returns to viewInner, so viewInner must hold the screen
	 * that opened this one.
	 */
	public void callSessoinDetails(final int position)
	{
		viewSessionDetials = layoutInflator.inflate(R.layout.session_layout_particular, null);

		TextView txt = (TextView) viewSessionDetials.findViewById(R.id.session_name);
		txt.setTypeface(ConstantData.typeface,Typeface.BOLD);
		txt.setText(sessionsListForAttendee.get(position).getName());

		View scheduleHeaderId=(View)viewSessionDetials.findViewById(R.id.sessionHeaderId);
		try{
			if(!GridHome.app_header_image_BD.equals(null)){
				scheduleHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){}

		//Setting the background color of Main Layout
		View sessionLayoutId=(View)viewSessionDetials.findViewById(R.id.sessionLayoutId);
		try{
			if(GridHome.appBgColorCode!=0){
				sessionLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}

		// sdata and addButtonBooleanFromAttendee record that a schedule action starts from this
		// screen. ScheduleHandler's static fields below carry the session name and id to it.
		sdata=sessionsListForAttendee.get(position);
		addButtonBooleanFromAttendee=true;

		try
		{
			// Reloads saved session IDs from the database each time. If the read fails, an open
			// ScheduleHandler.db is closed so a later attempt can reopen it, and the old list
			// stays in place.
			ScheduleHandler.savedSessionIDList= new ScheduleHandler(context).getStringFromDB();
		}catch (Exception e)
		{
			Log.i("sql exception ", "in saved session list");
			if(ScheduleHandler.db!=null && ScheduleHandler.db.isOpen()){
				ScheduleHandler.db.close();
			}
		}
		ScheduleHandler.session_name=sessionsListForAttendee.get(position).getName();
		TextView timeText=(TextView) viewSessionDetials.findViewById(R.id.session_time);

		// the speaker title is hidden when the session has no speakers
		try{
			// Called only to make a null speaker array throw. Then the catch hides the speaker
			// heading; a non-null array leaves it visible.
			sdata.getSpeakes().equals(null);
		}catch(Exception e){TextView speakerTitle=(TextView)viewSessionDetials.findViewById(R.id.speakerTitle);
			speakerTitle.setVisibility(View.GONE);}

		//<-----------------------> TEXTVIEW FOR SESSION DESCRIPTION<------------------------------------------>
		TextView session_description=(TextView)viewSessionDetials.findViewById(R.id.session_description);
		// An empty summary hides the description heading. The empty text is still set on the
		// description view below.
		String sess_des=sessionsListForAttendee.get(position).getSummary().replace("<br />", "\n");
		if(sess_des.equals("")){
			TextView speaker_des_Title=(TextView)viewSessionDetials.findViewById(R.id.session_description_title);
			speaker_des_Title.setVisibility(View.GONE);
		}
		// Turns a small set of HTML list and break tags into text layout. For example,
		// "<ul><li>A</li><li>B</li></ul>" becomes "\n\t*A\n\t*B\n". Other tags remain as written.
		String newDes = sess_des.replace("<ul>", "\n");
		newDes = newDes.replace("<br />", "\n");
		newDes = newDes.replace("<br/>", "\n");
		newDes = newDes.replace("</ul>", "");
		newDes = newDes.replace("</ui>", "");
		newDes = newDes.replace("<li>", "\t*");
		newDes = newDes.replace("</li>", "\n");
		session_description.setText(newDes);

		try{
			// Speaker names are appended to speakerListFromList, which is cleared only after
			// matching below, when GridHome.speakerList is non-empty.
			if(sessionsListForAttendee.get(position).getSpeakes().length!=0){
				for (int i = 0; i < sessionsListForAttendee.get(position).getSpeakes().length; i++) {
					speakerListFromList.add(sessionsListForAttendee.get(position).getSpeakes()[i]);
				}
			}}catch(Exception e){
			Log.e("Speaker sessionsListForSpeaker is empty..",e.toString());
		}

		//<------------->SESSION ID//
		ScheduleHandler.sess_id=sessionsListForAttendee.get(position).getSession_id();
		Log.e("Session ", ScheduleHandler.sess_id);

		timeText.setTypeface(ConstantData.typeface,Typeface.NORMAL);
		// Start and end times must be in "yyyy-MM-dd HH:mm:ss", such as "2012-03-05 09:30:00". A
		// parse failure is printed and leaves that calendar at the current time.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar cal = Calendar.getInstance();
		Calendar calend= Calendar.getInstance();

		try {
			//START TIME
			cal.setTime(sdf1.parse(sessionsListForAttendee.get(position).getStart_time()));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		try {
			//END TIME
			calend.setTime(sdf1.parse(sessionsListForAttendee.get(position).getEnd_time()));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		long time = cal.getTimeInMillis();

		long timeend=calend.getTimeInMillis();
		// Calendar.MONTH is zero-based, so March (2) picks "March". The date reads "March 5 ,
		// 2012". The hour text comes from the session's getStartHour and getEndHour, given the
		// epoch milliseconds as a string.
		String[] months={"Jan","Feb","March","April","May","June","July","Aug","Sep","Oct","Nov","Dec"};

		int dd=cal.get(Calendar.DATE);
		String mm=months[cal.get(Calendar.MONTH)];
		int yy=cal.get(Calendar.YEAR);
		String date = mm+" "+dd+" "+","+" "+yy;
		timeText.setText(date+", "+sessionsListForAttendee.get(position).getStartHour(time+"")
				+" - "+sessionsListForAttendee.get(position).getEndHour(timeend+""));

		TextView locationText=(TextView) viewSessionDetials.findViewById(R.id.session_track);
		locationText.setTypeface(ConstantData.typeface,Typeface.NORMAL);

		// An empty location hides the line; any other value is prefixed with "Location:".
		if(sessionsListForAttendee.get(position).getLocation().equals(""))
		{
			locationText.setVisibility(View.GONE);
		}
		else
		{
			locationText.setVisibility(View.VISIBLE);
			locationText.setText("Location:"+sessionsListForAttendee.get(position).getLocation());
		}

		//<-----------------------_ADDTOSCHEDULE BUTTON_>
		final Button addSession;
		addSession=(Button)viewSessionDetials.findViewById(R.id.add_session_btn);

		// The event at GridHome.index can hide the add-to-schedule button with "n". The listener
		// below is still attached to the hidden button.
		if(GridHome.eventList.get(GridHome.index).getShow_schedule_button().equals("n")){
			addSession.setVisibility(View.GONE);
		}

		// The flag becomes true when the session id matches a saved id and false when the last id
		// checked differs. With an empty saved list the loop does not run, so the flag keeps its
		// previous value. The flag picks the on or off background below.
		for (String savSId : ScheduleHandler.savedSessionIDList)
		{
			if(sdata.getSession_id().equals(savSId))
			{
				ScheduleHandler.addScheduleBoolean=true;
				break;
			}
			else
			{
				ScheduleHandler.addScheduleBoolean=false;
			}
		}
		//************IMAGE BUTTON*******************//
		if(ScheduleHandler.addScheduleBoolean){
			addSession.setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
		}
		else
		{
			addSession.setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);
		}

		addSession.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//Check Shared pref.......................
				GridHome.userpref= context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
				// When the first event requires login for My Schedule and no "info" entry exists
				// in the userdetails preferences, the login activity opens with sch_page set.
				// Otherwise the session is added through ScheduleHandler, using the position and
				// session id captured here.
				if(GridHome.eventList.get(0).getMyschedule_login_enabled().equalsIgnoreCase("y") && GridHome.userpref.getString("info", null)==null){
					Intent loginPageIntent=new Intent(context, LoginPageActivity.class);
					loginPageIntent.putExtra("sch_page", true);
					loginPageIntent.putExtra("registration_required",GridHome.eventList.get(0).getRegistration_required());
					context.startActivity(loginPageIntent);

				}else{
					addButtonBooleanFromAttendee=true;
					(new ScheduleHandler(context)).callAddSession(v,position,ScheduleHandler.sess_id.toString());
				}
			}
		});

		// Clears any progress dialog left from the login or message flow before the screen is
		// shown.
		if(prodressDialog!=null && prodressDialog.isShowing())
			prodressDialog.dismiss();
		try {
			if(!speakerListFromList.isEmpty()){
				Log.e("ifffffff", "9999999999999999999999999999 "+speakerListFromList.size());
				Log.e("ifffffff", "8888888888888888888888888888 "+GridHome.speakerList.size());
				new ArrayList<String>();

				// speakersIDs only sizes the arrays. The urls field is replaced by an array with
				// one slot per speaker name, and speakersList is refilled from
				// GridHome.speakerList.
				speakersIDs=new String[speakerListFromList.size()];
				urls=new String[speakersIDs.length];
				speakersList.clear();
				if(GridHome.speakerList!=null && GridHome.speakerList.size()>0){

					for(int i=0;i<speakersIDs.length;i++){
						for(int j=0;j<GridHome.speakerList.size();j++){
							// Speakers are matched by "First Last" display name. For example, "Ann
							// Lee" matches the entry with first name Ann and last name Lee. Its
							// image URL goes into urls at the name's index, and an unmatched name
							// leaves that slot null.
							if (speakerListFromList.get(i).equals(GridHome.speakerList.get(j).getFirst_name()+" "+GridHome.speakerList.get(j).getLast_name())) {

								speakersList.add(GridHome.speakerList.get(j));

								Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.speakerList.get(j));

								urls[i]=GridHome.speakerList.get(j).getImageURL();
								break;
							}
						}
					}
					speakerListFromList.clear();
				}

				try{
					ListView listvw= (ListView)viewSessionDetials.findViewById(R.id.session_speakers_list);
					SpeakerLazyAdapter adapter=new SpeakerLazyAdapter((GridHome)context, urls, speakersList);
					listvw.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(listvw);

					listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						public void onItemClick( AdapterView<?> parent, View itemView, int pos, long id)
						{
							// selectedSpeaker is also read by callSendMessageAfterLogin, so it
							// must be set here before any send-message flow from the speaker view.
							selectedSpeaker = (SpeakerData)parent.getAdapter().getItem(pos);
							viewFromSessionDetail=true;
							callSpeakerDetails(selectedSpeaker);
						}
					});
				}catch(Exception e){}
			}
		}catch(Exception e){
			Log.i("error", "error"+e.toString());
		}

		TextView resources_Title=(TextView)viewSessionDetials.findViewById(R.id.resourcesTitleId);
		try{
			List<ScheduleData> sessionMapList=new ArrayList<ScheduleData>();
			sessionMapList.add(sdata);
			if(sessionMapList.isEmpty()){
				resources_Title.setVisibility(View.GONE);
			}
			try{
				// Links are taken from sdata's map list. A null list makes equals throw, and the
				// catch hides the resources heading.
				final List<mapList> mapSessoinList=sessionMapList.get(0).getMapListOfSche();
				if(!mapSessoinList.equals(null)){
					ListView sessionsListvw = (ListView) viewSessionDetials
							.findViewById(R.id.sessions_link_list);

					final SessionsLinkAdapter sessionsAdapter = new SessionsLinkAdapter(
							(GridHome) context, urls, mapSessoinList);

					sessionsListvw.setAdapter(sessionsAdapter);

					Utility.setListViewHeightBasedOnChildren(sessionsListvw);

					sessionsListvw
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View itemView, int pos, long id) {
									String map_name=mapSessoinList.get(pos).getMapName();
									String map_url=mapSessoinList.get(pos).getMapUrl();

									// Opens the interactive map with the tapped link's name and
									// URL as extras.
									Intent mapIntent = new Intent(context,InteractiveMapActivtiy.class);
									mapIntent.putExtra("name", map_name);
									mapIntent.putExtra("mapUrl", map_url);
									context.startActivity(mapIntent);
								}
							});
				}
			}catch(Exception e){
				Log.e("Sessions link list is empty..",e.toString());
				resources_Title.setVisibility(View.GONE);
			}
			if(prodressDialog!=null && prodressDialog.isShowing())
				prodressDialog.dismiss();

		}catch(Exception e)
		{
			Log.i("error", "error"+e.toString());
		}

		Button backBtn=(Button)viewSessionDetials.findViewById(R.id.session_back_btn);

		try{
			if(!GridHome.app_back_button.equals(null)){
				backBtn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}catch(Exception e){}
		// Returns to viewInner, the attendee or speaker detail that opened this session.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSessionDetials.startAnimation(GridHome.animShowrightout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(viewInner);
				viewInner.startAnimation(GridHome.animShowrightin);
			}
		});

		// viewInner is animated out and the session view becomes the only child of the outer
		// frame. currentPage is set to "AttendeeDetails".
		viewInner.startAnimation(GridHome.animShowout);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(viewSessionDetials);
		viewSessionDetials.startAnimation(GridHome.animShowin);
		ConstantData.currentPage="AttendeeDetails";
	}
	/**
	 * Downloads the image at url on the calling thread and decodes it into speakerImage. A null or
	 * empty url returns at once, and URL or IO failures are only printed.
	 */
	public void getBitmap(String url){

		if(url==null || url.equals(""))
			return;
		Log.i("url$$$$", url);
		try {

			URL aURL = new URL(url);
			speakerImage.setImageBitmap(BitmapFactory.decodeStream((InputStream)aURL.getContent()));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a speaker detail screen in the attendee detail layout, storing it in viewInner. It
	 * lists the speaker's sessions, and send-message goes through login when no user info is
	 * stored. Which view animates out depends on viewFromSessionDetail.
	 */
	public void callSpeakerDetails(SpeakerData speaker){
		viewInner = layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);
		boolean toShowContentInfo=false;

		//Code for tracking SPEAKER_DETAIL_VIEW
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(activity);
		// Logs SPEAKER_DETAIL_VIEW with the logged-in id in both id slots, so the row does not
		// carry the speaker's id.
		long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "SPEAKER_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", ""+res);

		TextView bioTitle= (TextView) viewInner.findViewById(R.id.attendeesBioText);
		bioTitle.setText("  Bio");

		TextView txt = (TextView) viewInner.findViewById(R.id.att_details_name);
		try{
			if(!speaker.getFirst_name().equals(null)||!speaker.getLast_name().equals(null))
				txt.setText(speaker.getFirst_name()+" "+speaker.getLast_name());
		}catch(Exception e){}

		try{
			txt = (TextView) viewInner.findViewById(R.id.att_details_company);
			if(!speaker.getCompany().equals(""))
				txt.setText(speaker.getCompany());
			else
				txt.setVisibility(View.GONE);
		}catch(Exception e){}

		try{
			txt = (TextView) viewInner.findViewById(R.id.att_title);
			if(!speaker.getTitle().equals(""))
				txt.setText(speaker.getTitle());
			else
				txt.setVisibility(View.GONE);
		}catch(Exception e){}

		try{
			txt = (TextView) viewInner.findViewById(R.id.att_Bio);
			if(!speaker.getBio().equals("")) {
				String bio=(Html.fromHtml(speaker.getBio())).toString();
				txt.setText(bio);
			}
		}catch(Exception e){}

		try{
			txt=(TextView) viewInner.findViewById(R.id.att_email);
			View emailLayoutId=(View)viewInner.findViewById(R.id.emailLayoutId);
			if(!speaker.getEmail().equals("")){
				txt.setText(speaker.getEmail());
				toShowContentInfo=true;
			}
			else {
				txt.setVisibility(View.GONE);
				emailLayoutId.setVisibility(View.GONE);
			}
		}catch(Exception e){}

		try{
			txt = (TextView) viewInner.findViewById(R.id.att_primary_phone);
			View phoneLayoutId=(View)viewInner.findViewById(R.id.phoneLayoutId);
			if(!speaker.getPrimary_phone().equals("")){
				txt.setText(speaker.getPrimary_phone());
				toShowContentInfo=true;
			}
			else {
				txt.setVisibility(View.GONE);
				phoneLayoutId.setVisibility(View.GONE);
			}
		}catch(Exception e){}

		if(!toShowContentInfo){
			TextView contInfoTxtId=(TextView)viewInner.findViewById(R.id.contactInfoTxtId);
			contInfoTxtId.setVisibility(View.GONE);
		}

		//Applying the header image of the app
		View attendeeDetailasHeaderId=(View)viewInner.findViewById(R.id.attendeeDetailasHeaderId);
		try{
			if(!GridHome.app_header_image_BD.equals(null)){
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){}

		//Setting the background color of Main Layout
		View attendeeDetailasLayoutId=(View)viewInner.findViewById(R.id.attendeeDetailasLayoutId);
		try{
			if(GridHome.appBgColorCode!=0){
				attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}
		Button sendMessage=(Button)viewInner.findViewById(R.id.sendMessageButton);
		sendMessage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// User details live under "info" in the userdetails preferences. Without them the
				// in-frame login page opens first; with them the message page opens at once.
				GridHome.userpref= context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
				if(GridHome.userpref.getString("info", null)==null){
					callLoginPage();
				}else{
					callSendMessageAfterLogin();
				}
			}
		});

		//Code for check session it has or not
		try{
			// Used only to make a null session array throw, which hides the session section.
			speaker.sessionId.equals(null);
		}catch(Exception e){
			View session_name_title_layout=(View)viewInner.findViewById(R.id.sessionLayoutId);
			session_name_title_layout.setVisibility(View.GONE);
			Log.e("no Value of Session", "Session list is null");
		}

		Button btn=(Button)viewInner.findViewById(R.id.attendee_back_btn);
		try{
			if(!GridHome.app_back_button.equals(null)){
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}catch(Exception e){}
		// Back from a speaker goes straight to the attendee list screen, not to the session that
		// opened it.
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewInner.startAnimation(GridHome.animShowrightout);
				frmLayout.removeAllViews();
				frmLayout.addView(viewMain);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(view);
				view.startAnimation(GridHome.animShowrightin);
				edtText.setFocusableInTouchMode(true);
			}
		});

		//for printing session..........
		ArrayList<String> sessionData_list=new ArrayList<String>();

		sessionsListForSpeaker = new ArrayList<ScheduleData>();

		try{
			for(int i=0;i<speaker.getSessionId().length;i++){
				sessionData_list.add(speaker.getSessionId()[i]);
			}
		}catch(Exception e){
			Log.e("Error on Fetching SessionData List", e.toString());
		}

		if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0){
			sessionsListForSpeaker.clear();
			for(int i=0;i<sessionData_list.size();i++){
				for(int j=0;j<GridHome.scheduleList.size();j++){
					if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {
						sessionsListForSpeaker.add(GridHome.scheduleList.get(j));
						Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
						break;
					}
				}
			}
		}

		ListView listvw= (ListView)viewInner.findViewById(R.id.sessionsList);
		ScheduleLazyAdapter adapter=new ScheduleLazyAdapter(activity, urls, sessionsListForSpeaker);
		listvw.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(listvw);
		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View itemView, int position, long id)
			{
				// callSessoinDetails reads sessionsListForAttendee. The speaker's list is swapped
				// in for the call and the attendee's list is put back afterwards, so later
				// attendee session taps still index the right list.
				ArrayList<ScheduleData> attendeeSessions=sessionsListForAttendee;
				sessionsListForAttendee=sessionsListForSpeaker;
				callSessoinDetails(position);
				sessionsListForAttendee=attendeeSessions;
			}
		});

		// From a session, the session view is animated out; otherwise the list screen is. The flag
		// is reset so the next speaker view opened elsewhere uses the list path.
		if(viewFromSessionDetail){
			viewSessionDetials.startAnimation(GridHome.animShowout);
			GridHome.frmlayout.removeAllViews();
			GridHome.frmlayout.addView(viewInner);
			ConstantData.currentPage="SpeakerDetails";
			viewInner.startAnimation(GridHome.animShowin);
			viewFromSessionDetail=false;
		}
		else{
			view.startAnimation(GridHome.animShowout);
			GridHome.frmlayout.removeAllViews();
			GridHome.frmlayout.addView(viewInner);
			ConstantData.currentPage="SpeakerDetails";
			viewInner.startAnimation(GridHome.animShowin);
		}
	}

	/**
	 * Shows the login form in the outer frame over viewInner. Back returns to viewInner, and a
	 * successful login opens the message page.
	 */
	private void callLoginPage(){

		GridHome.loginView = layoutInflator.inflate(R.layout.loginpage, null);

		viewInner.startAnimation(GridHome.animShowout);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(GridHome.loginView);
		GridHome.loginView.startAnimation(GridHome.animShowin);

		View loginHeaderId=(View)GridHome.loginView.findViewById(R.id.loginHeaderId);
		try{
			if(!GridHome.app_header_image_BD.equals(null)){
				loginHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){}

		//Setting the background color of Main Layout
		View loginMainLayoutId=(View)GridHome.loginView.findViewById(R.id.loginMainLayoutId);
		try{
			if(GridHome.appBgColorCode!=0){
				loginMainLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}
		final EditText userName= (EditText)GridHome.loginView.findViewById(R.id.userName);
		final EditText pwd=(EditText)GridHome.loginView.findViewById(R.id.pwd);
		Button loginBtn=(Button)GridHome.loginView.findViewById(R.id.loginBtn);
		Button loginBackButton=(Button)GridHome.loginView.findViewById(R.id.loginBackButton);
		loginBackButton.setBackgroundResource(R.drawable.btn_back);
		try{
			if(!GridHome.app_back_button.equals(null)){
				loginBackButton.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}catch(Exception e){}
		loginBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GridHome.loginView.startAnimation(GridHome.animShowrightout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(viewInner);
				viewInner.startAnimation(GridHome.animShowrightin);
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String userNmVal=userName.getText().toString();
				final String pwdVal=pwd.getText().toString();
				// Both fields must be non-empty; otherwise only a toast is shown and no request is
				// made.
				if(userNmVal.length()>0&& pwdVal.length()>0)
				{
					prodressDialog= ProgressDialog.show(context, "Loading", "Please wait...");

					new Thread()
					{
						public void run()
						{
							ArrayList<NameValuePair> nvp=new ArrayList<NameValuePair>();

							nvp.add(new BasicNameValuePair("email_address",userNmVal));
							nvp.add(new BasicNameValuePair("confirmation_code", pwdVal));
							nvp.add(new BasicNameValuePair("event_id",ConstantData.EVENT_Id));
							nvp.add(new BasicNameValuePair("organization_id", "17"));
							nvp.add(new BasicNameValuePair("device_id", ConstantData.DEVICEID));
							nvp.add(new BasicNameValuePair("device_token", ConstantData.DEVICETOKEN));
							nvp.add(new BasicNameValuePair("device", "android"));
							// When offline, no request is sent and eventResult keeps its previous
							// value. From a starting "" the JSON parse below throws, which leads
							// to the connection-unavailable message.
							if(ConstantData.isConnected)
							{
								eventResult=homeScreen.httpPostRequest(ConstantData.SERVER_URL+"login.php?format=json",nvp);
							}
							Log.i("eventResult", "eventResult "+eventResult);

							JSONObject loginAnswer;
							try
							{
								loginAnswer = new JSONObject(eventResult);
								// A parsed response whose status_code is 1 is reported as wrong
								// credentials on the UI thread.
								if(loginAnswer.getInt("status_code")==1){

									hand.post(new Runnable() {
										public void run() {

											if(prodressDialog!=null &&prodressDialog.isShowing())prodressDialog.cancel();

											Toast.makeText(context, "Username and password is wrong.", Toast.LENGTH_LONG).show();
										}
									});
								}

							} catch (JSONException e)
							{
								// The path for a response that is not a JSON object. If connected
								// with a non-empty result, the raw response is treated as the
								// user's details.
								e.printStackTrace();
								hand.post(new Runnable()
								{
									public void run()
									{
										// The dialog is cancelled on the UI thread before the
										// login outcome is shown.
										if(prodressDialog!=null &&prodressDialog.isShowing())prodressDialog.cancel();

										//Handle for Connection not Available(Internet is off, or no answer)
										if(ConstantData.isConnected && !eventResult.equals(""))
										{
											//Store user details in shared prefrence
											if(GridHome.userpref.getString("info", null)==null)
											{
												// The response is stored under "info" only when no
												// details exist yet. This is the same key that
												// callSpeakerDetails and callSessoinDetails check.
												SharedPreferences.Editor ed=GridHome.userpref.edit();
												ed.putString("info", eventResult);
												ed.commit();
											}
											callSendMessageAfterLogin();
										}
										else
										{
											homeScreen.showMessage("Connection Unavailable", " Some features of the app may not be available!");
										}
									}
								});
							}
						}
					}.start();
				}
				else
				{
					Toast.makeText(context,"Filed Can not be Blanked" , Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Shows a web page for sending a message to selectedSpeaker inside the outer frame.
	 * WebViewTask restores the login cookie and loads editUrl, and the back button walks the web
	 * history before returning to viewInner.
	 */
	private void callSendMessageAfterLogin(){
		final View messageView = layoutInflator.inflate(R.layout.messages, null);

		mesWebView=(WebView)messageView.findViewById(R.id.message_webview);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(messageView);
		TextView messageTitle = (TextView) messageView.findViewById(R.id.abt_heading);
		messageTitle.setText("Send Message");

		//Applying the header image of the app
		View messageHeaderId=(View)messageView.findViewById(R.id.messageHeaderId);
		try{
			if(!GridHome.app_header_image_BD.equals(null)){
				messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){}

		//Setting the background color of Main Layout
		View messageLayoutId=(View)messageView.findViewById(R.id.messageLayoutId);
		try{
			if(GridHome.appBgColorCode!=0){
				messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}

		Button web_back_button=(Button)messageView.findViewById(R.id.web__back_btn);
		try{
			if(!GridHome.app_back_button.equals(null)){
				web_back_button.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}catch(Exception e){}

		web_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back first steps through the WebView's history. Only when there is none does it
				// dismiss the dialog and return to viewInner.
				if(mesWebView!=null && mesWebView.canGoBack())
					mesWebView.goBack();
				else if(!mesWebView.canGoBack()){
					if(prodressDialog!=null){
						prodressDialog.dismiss();
						prodressDialog=null;
					}
					messageView.startAnimation(GridHome.animShowrightout);
					GridHome.frmlayout.removeAllViews();
					GridHome.frmlayout.addView(viewInner);
					viewInner.startAnimation(GridHome.animShowrightin);
				}
			}
		});

		String event_id=ConstantData.EVENT_Id;
		// selectedSpeaker must have been set by a tap in a session's speaker list, because its
		// attendee id becomes the reciever_id in the URL.
		String speaker_id=selectedSpeaker.getAttendee_id();
		editUrl=ConstantData.BASE_URL+"events/sendmessage.php?reciever_id="+speaker_id+"&event_id="+event_id;
		Log.e("Send message url...",editUrl);

		try{
			// The dialog is dismissed by the WebView client's onPageFinished, or here if starting
			// the task fails.
			prodressDialog= ProgressDialog.show(context, "Loading", "Please wait...");

			new WebViewTask().execute();

			mesWebView.requestFocus(View.FOCUS_DOWN);
		}catch(Exception e){
			Log.e("Error in Message",e.toString());
			if(prodressDialog.isShowing())prodressDialog.dismiss();
		}
	}

	/*
	 * Creates a drawable from URL.
	 */
	public  Drawable createDrawableFromURL(String imageURL)
	{
		// Returns null when the URL is malformed or the stream cannot be read, so callers must
		// handle a null drawable.
		Drawable image = null;
		try
		{
			URL url = new URL(imageURL);
			image = Drawable.createFromStream((InputStream)url.getContent(), "src");
		}
		catch (MalformedURLException e) {}
		catch (IOException e) {}
		return image;
	}

	/**
	 * Opens the link of the touched banner once and tracks the click
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true, so the WebView never receives touch events itself. Only the first
		// touch while touchOnBanner is set opens a link.
		try{
			if(touchOnBanner){
				Log.e("touch on web view...","touch on web view...");
				// Looks up the goto URL of the banner currently shown and records an AD_CLICK row
				// before opening it in SettingClassActivity.
				String bannerGotoUrl=GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...",bannerGotoUrl);
				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(activity);
				long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
				Log.e("Track Inserted result into db..", ""+res);
				Intent bannerGoToIntent=new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
				touchOnBanner=false;
			}
		}catch(Exception e){}
		return true;
	}

	/**
	 * Fetches the next page on a worker thread, appends it to GridHome.attendeeList, regroups it
	 * alphabetically, and rebuilds the sectioned list on the UI thread, keeping the scroll
	 * position. When offline it only shows the connection message.
	 */
	public void showMoreClick(){
		if(ConstantData.isConnected){
			try{
				// Hiding the button first means a second tap cannot start another page fetch while
				// this one runs.
				showMore_button.setVisibility(View.GONE);
				lastposition=list.getLastVisiblePosition();
				mProgress=ProgressDialog.show(context, "Loading", "Please wait...");
				// pagecount is advanced before the request, so the first tap after page 1 asks for
				// page_no=2. Any failure in the worker decrements it, so the same page is asked
				// for again next time.
				AttedeesDataProcessor.pagecount++;
				url=ConstantData.SERVER_URL+"attendees.php?event_id="+ConstantData.EVENT_Id
						+"&format=json&page_no="+AttedeesDataProcessor.pagecount;
				Log.i("url", ""+url);
				new Thread(){
					@Override
					public void run() {
						try{
							String result=homeScreen.postData(url, new ArrayList<NameValuePair>());
							AttedeesDataProcessor adp=new AttedeesDataProcessor(context);
							// Only a non-empty response is saved to the database. The parse below
							// runs either way, and an exception from it takes the catch path.
							if(!result.equals("")){
								adp.saveJSONInDB(result);
							}
							List<AttendeesData> attendeelist=adp.getAttendeesListFromJSON(result);
							GridHome.attendeeList.addAll(attendeelist);
							adp.sortAndGroupAttendeeAlphabetically();
						}catch(Exception e){
							Log.i("error in pagination hit", e.toString());
							AttedeesDataProcessor.pagecount--;
						}
						// The UI rebuild is posted even after a failure. The list is rebuilt from
						// whatever attendeeMap now holds and the progress dialog is dismissed.
						handler.post(new Runnable() {
							@Override
							public void run() {
								sideIndex = (LinearLayout) viewMain.findViewById(R.id.sideIndex);
								sideIndex.setVisibility(View.GONE);
								adaptersep = new SeparatedListAdapter(context);
								for(int i=0;i<AttedeesDataProcessor.charList.size();i++){
									if(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)) !=null){
										adapter=new AttendeLazyAdapter(activity,urls, AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)));
										adaptersep.addSection(AttedeesDataProcessor.charList.get(i),adapter);
									}
								}
								alphabet=AttedeesDataProcessor.charList.get(AttedeesDataProcessor.charList.size()-1);
								list.setAdapter(adaptersep);
								// lastposition was the last visible row before the fetch.
								// Restoring it keeps the user near where they were instead of at
								// the top.
								list.setSelection(lastposition);
								if(mProgress!=null){
									mProgress.dismiss();
								}
							}
						});
					}
				}.start();
			}catch(Exception e){}
		}else{
			homeScreen.showMessage("Connection Unavailable", " Some features of the app may not be available!");
		}
	}

	/**
	 * Used only when offline. Each text change is passed to the filter of the adapter field, which
	 * holds the last section adapter created by handleMessage or showMoreClick.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(AttendeesHandler.this.adapter!=null)
				AttendeesHandler.this.adapter.getFilter().filter(s);
		}
	};

	/**
	 * Matches attendees by first or last name against GridHome.attendeeList and shows the matches
	 * as one "Searched Results" section in viewSearch. An empty query puts the lettered list back.
	 */
	public class AttendeeNameFilter extends Filter
	{
		HashMap<String,ArrayList<AttendeesData>> filteredMap;
		/**
		 * Set in performFiltering and read in publishResults. The two steps of one filter pass
		 * therefore share it, and a newer pass can change it before an older one publishes.
		 */
		boolean hasConstraint;
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Lower-casing both the query and the names makes the match case-insensitive. For
			// example, "lee" matches "Lee" and "Kaleen".
			CharSequence sequence=constraint.toString().toLowerCase();
			FilterResults result= new FilterResults();
			if(sequence!=null && sequence.toString().length() >0 )
			{
				hasConstraint=true;
				List<AttendeesData> filterList =new ArrayList<AttendeesData>();
				// The loop works on a copy of the shared list, so paging that appends to
				// GridHome.attendeeList does not change the list being iterated.
				List<AttendeesData> copyList =new ArrayList<AttendeesData>(GridHome.attendeeList);
				Collections.copy(copyList,GridHome.attendeeList);
				int l=copyList.size();
				for (int i=0;i<l;i++)
				{
					AttendeesData attendee=copyList.get(i);

					// A substring match on either name is enough, so "an" matches both "Ann" and
					// "Hogan".
					if(attendee.getFirst_name().toLowerCase().contains(sequence) || attendee.getLast_name().toLowerCase().contains(sequence))
					{
						filterList.add(attendee);
					}
				}
				result.count=filterList.size();
				result.values=filterList;

				return result;
			}
			else
			{
				hasConstraint=false;
				return result;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				final FilterResults results)
		{
			// An empty query skips building results. The lettered adapter and viewMain are
			// restored instead.
			if(hasConstraint)
			{
				filteredMap=new HashMap<String,ArrayList<AttendeesData>>();
				filteredMap.put("Searched Results",(ArrayList<AttendeesData>)results.values);
				ArrayList<String> alist = new ArrayList<String>();
				alist.add("Searched Results");
				Comparator<AttendeesData> attendeeNameSort=new Comparator<AttendeesData>() {
					@Override
					public int compare(AttendeesData object1, AttendeesData object2) {
						// Matches are ordered by case-sensitive last name. Collections.sort
						// reorders the same list object stored in results.values, so click
						// positions minus one index the order shown.
						return object1.getLast_name().compareTo(object2.getLast_name());
					}
				};
				Collections.sort(filteredMap.get(alist.get(0)), attendeeNameSort);
				AttendeLazyAdapter adapter=new AttendeLazyAdapter(activity,urls, filteredMap.get(alist.get(0)));
				SeparatedListAdapter adaptersepnew = new SeparatedListAdapter( context);
				adaptersepnew.addSection(alist.get(0),adapter);
				searchList.setAdapter(adaptersepnew);

				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View itemView, int position, long id) {
						boolean toShowContentInfo=false;
						// position 0 is the section header
						final AttendeesData adata=((ArrayList<AttendeesData>)results.values).get(position-1);
						innerView = new View(context);
						innerView =layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);
						viewInner = innerView;

						//Code for tracking ATTENDEE_DETAIL_VIEW
						Date date = new Date();
						ReportDataProcessor rdp = new ReportDataProcessor(activity);
						long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, adata.getAttendee_id(), "ATTENDEE_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
						Log.e("Track Inserted result into db..", ""+res);

						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
						final String att_id=adata.getAttendee_id();
						ImageView viewIMG= (ImageView)innerView.findViewById(R.id.att_details_img);
						viewIMG.setVisibility(View.GONE);

						try{
							View imageFrameLayoutId=(View)innerView.findViewById(R.id.imageFrameLayoutId);
							imageFrameLayoutId.setVisibility(View.GONE);
						}catch(Exception e){
						}

						TextView bioTitle= (TextView) innerView.findViewById(R.id.attendeesBioText);
						bioTitle.setText("  Bio");

						TextView txt = (TextView) innerView.findViewById(R.id.att_details_name);
						try{
							if(!adata.getFirst_name().equals(null)||!adata.getLast_name().equals(null))
								txt.setText(adata.getFirst_name()+" "+adata.getLast_name());
						}catch(Exception e){}
						try{
							txt = (TextView) innerView.findViewById(R.id.att_details_company);
							if(!adata.getCompany().equals("")){
								txt.setText(adata.getCompany());
							}
							else{	txt.setVisibility(View.GONE);
							}
						}catch(Exception e){}

						try{
							txt = (TextView) innerView.findViewById(R.id.att_title);
							if(!adata.getTitle().equals("")){
								txt.setText(adata.getTitle());
							}else{txt.setVisibility(View.GONE);}
						}catch(Exception e){}

						try{
							txt = (TextView) innerView.findViewById(R.id.att_Bio);
							if(!adata.getBio().equals("")) {
								String bio=(Html.fromHtml(adata.getBio())).toString();
								txt.setText(bio);
							}
						}catch(Exception e){}
						try{
							txt=(TextView) innerView.findViewById(R.id.att_email);
							View emailLayoutId=(View)innerView.findViewById(R.id.emailLayoutId);
							if(!adata.getEmail().equals("")){txt.setText(adata.getEmail());
								emailLayoutId.setVisibility(View.VISIBLE);
								emailId=adata.getEmail();
								toShowContentInfo=true;}
							else {txt.setVisibility(View.GONE);
								emailLayoutId.setVisibility(View.GONE);}
						}catch(Exception e){}
						try{
							txt = (TextView) innerView.findViewById(R.id.att_primary_phone);
							View phoneLayoutId=(View)innerView.findViewById(R.id.phoneLayoutId);
							if(!adata.getPrimary_phone().equals("")){txt.setText(adata.getPrimary_phone());
								toShowContentInfo=true;
							}
							else {txt.setVisibility(View.GONE);
								phoneLayoutId.setVisibility(View.GONE);}
						}catch(Exception e){}

						if(!toShowContentInfo){
							TextView contInfoTxtId=(TextView)innerView.findViewById(R.id.contactInfoTxtId);
							contInfoTxtId.setVisibility(View.GONE);
						}

						//Applying the header image of the app
						View attendeeDetailasHeaderId=(View)innerView.findViewById(R.id.attendeeDetailasHeaderId);
						try{
							if(!GridHome.app_header_image_BD.equals(null)){
								attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
								Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
							}
						}catch(Exception e){}

						//Setting the background color of Main Layout
						View attendeeDetailasLayoutId=(View)innerView.findViewById(R.id.attendeeDetailasLayoutId);
						try{
							if(GridHome.appBgColorCode!=0){
								attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
								Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
							}
						}catch(Exception e){
							Log.e("Execption in app_background_image_BD image...",e.toString());
						}

						if(!adata.getEnable_messaging().equals("n")){
							Button sendMessageButton=(Button) innerView.findViewById(R.id.sendMessageButton);
							GridHome.cancelInbox = false;
							sendMessageButton.setVisibility(View.VISIBLE);
						}
						adata.getEnable_contacts().equals("n");

						//For printing session..........
						if(GridHome.eventList.get(GridHome.index).getShow_attendee_sessions().equalsIgnoreCase("y")){

							try{
								if(adata.sessionId.equals(null)){
									View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
									session_name_title_layout.setVisibility(View.GONE);
									Log.e("no Value of Session", "Session list is null");
								}
							}catch(Exception e){
								View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
								session_name_title_layout.setVisibility(View.GONE);
								Log.e("no Value of Session", "Session list is null");
							}

							ArrayList<String> sessionData_list=new ArrayList<String>();
							sessionsListForAttendee = new ArrayList<ScheduleData>();

							try{
								for(int i=0;i<adata.getSessionId().length;i++){
									sessionData_list.add(adata.getSessionId()[i]);
								}
							}catch(Exception e){
								Log.e("Error on Fetching SessionData List", e.toString());
							}

							if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0){
								sessionsListForAttendee.clear();
								for(int i=0;i<sessionData_list.size();i++){
									for(int j=0;j<GridHome.scheduleList.size();j++){
										if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {
											sessionsListForAttendee.add(GridHome.scheduleList.get(j));
											Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
											break;
										}
									}
								}
							}
							ListView listvw= (ListView)innerView.findViewById(R.id.sessionsList);
							ScheduleLazyAdapter adapter=new ScheduleLazyAdapter(activity, urls, sessionsListForAttendee);
							listvw.setAdapter(adapter);
							Utility.setListViewHeightBasedOnChildren(listvw);
							listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick( AdapterView<?> parent,
										View itemView, int pos, long id)
								{
									callSessoinDetails(pos);
								}
							});

						}else{
							View session_name_title_layout=(View)innerView.findViewById(R.id.sessionLayoutId);
							session_name_title_layout.setVisibility(View.GONE);
						}

						Button btn=(Button)innerView.findViewById(R.id.attendee_back_btn);
						try{
							if(!GridHome.app_back_button.equals(null)){
								btn.setBackgroundDrawable(GridHome.app_back_button);
								Log.e("Changed the back button at run time","Changed the back button at run time");
							}
						}catch(Exception e){}
						btn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								innerView.startAnimation(GridHome.animShowrightout);
								frmLayout.removeAllViews();
								frmLayout.addView(viewMain);
								GridHome.frmlayout.removeAllViews();
								GridHome.frmlayout.addView(view);
								view.startAnimation(GridHome.animShowrightin);
								edtText.setFocusableInTouchMode(true);
							}
						});

						Button sendMessage=(Button)innerView.findViewById(R.id.sendMessageButton);
						sendMessage.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								GridHome.cancelInbox = false;
								Intent messagesReplyIntent = new Intent(context, MessagesReplyActivity.class);
								messagesReplyIntent.putExtra("name",adata.getLast_name()+" "+adata.getFirst_name());
								messagesReplyIntent.putExtra("title","");
								messagesReplyIntent.putExtra("reciver_id",att_id);
								context.startActivity(messagesReplyIntent);
							}
						});
						view.startAnimation(GridHome.animShowout);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(innerView);
						innerView.startAnimation(GridHome.animShowin);
					}
				});

				frmLayout.removeAllViews();
				frmLayout.addView(viewSearch);
			}
			else {
				// Restores the sectioned adapter kept in the static adaptersep and puts viewMain
				// back in the inner frame.
				list.setAdapter(adaptersep);
				frmLayout.removeAllViews();
				frmLayout.addView(viewMain);
			}
		}
	}

	/**
	 * Loads the current bannerUrl into the banner WebView as soon as it is constructed. The
	 * constructor copies imgNo into bannerIndex first, so onTouch knows which banner is shown.
	 */
	public class BannerWebViewTask {
		public BannerWebViewTask() {
			bannerIndex=imgNo;
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
		}
	}

	/**
	 * Handles links clicked inside a banner page and returns true for every URL, so the banner
	 * WebView itself never navigates away.
	 */
	public class HelloBannerWebViewTask extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "tel:" URLs open the dialer and URLs containing ".pdf" go to an ACTION_VIEW handler.
			// Everything else opens SettingClassActivity with the goto_url of the banner entry at
			// imgNo.
			if(url.indexOf("tel:")>-1){
				Log.e("msg=", "catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}else if(url.indexOf(".pdf")>-1){
				new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else{
				String bannerGotoUrl=GridHome.BannerListElement.get(imgNo).getGoto_url();
				Log.e("Banner url...",bannerGotoUrl);
				Intent bannerGoToIntent=new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

	/**
	 * Reads and writes string values in the private "prefs_file" preferences. A missing name reads
	 * as "", and commit writes each value synchronously.
	 */
	public class PersistentConfig {
		private static final String PREFS_NAME = "prefs_file";
		private SharedPreferences settings;

		public PersistentConfig(Context context) {
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		public String getCookieString(String name) {
			return settings.getString(name, "");
		}

		public void setCookie(String name, String cookie) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(name, cookie);
			editor.commit();
		}
	}

	/**
	 * Flattens named sections into one list: each section contributes a header row followed by its
	 * adapter's rows. Example: A with 2 items and B with 3 give 7 rows, where row 0 is header A,
	 * rows 1 and 2 are A's items, row 3 is header B, and rows 4 to 6 are B's items.
	 */
	public class SeparatedListAdapter extends BaseAdapter {

		public static final int TYPE_SECTION_HEADER = 0;
		/**
		 * LinkedHashMap keeps sections in insertion order, which must match the order of the
		 * headers adapter because getView picks a header by section number.
		 */
		public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
		public final ArrayAdapter<String> headers;

		public SeparatedListAdapter(Context context) {
			headers = new ArrayAdapter<String>(context,R.layout.header_exhibitor_sections);
		}
		/**
		 * Section names should be distinct: a repeated name adds a second header string but
		 * replaces the existing map entry.
		 */
		public void addSection(String section, Adapter adapter) {
			headers.add(section);
			sections.put(section, adapter);
		}

		/**
		 * Walks sections subtracting each block size. For example, in the A(2)/B(3) case, position
		 * 4 exceeds A's block of 3, leaving 1 within B, which returns B.getItem(0). A header
		 * position returns the section name, and a position past the end returns null.
		 */
		public Object getItem(int position) {
			for(Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) return section;
				if(position < size) return adapter.getItem(position - 1);

				position -= size;
			}
			return null;
		}

		/**
		 * Each section adds its item count plus one for its header, so empty sections still take a
		 * row.
		 */
		public int getCount() {
			// total together all sections, plus one for each section header
			int total = 0;

			for(Adapter adapter : sections.values())
				total += adapter.getCount() + 1;

			return total;
		}

		/**
		 * Type 0 is reserved for headers. Each section's types are shifted past all earlier
		 * sections so they never collide.
		 */
		public int getViewTypeCount() {
			// assume that headers count for one, then total all sections
			int total = 1;

			for(Adapter adapter : sections.values())
				total += adapter.getViewTypeCount();

			return total;
		}

		/**
		 * Uses the same walk as getItem. For example, with single-type sections, row 1 is type 1
		 * and row 4 is type 2, because the offset grows by each earlier section's type count.
		 * Positions past the end give -1.
		 */
		public int getItemViewType(int position) {
			int type = 1;
			for(Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) return TYPE_SECTION_HEADER;
				if(position < size) return type + adapter.getItemViewType(position - 1);

				position -= size;
				type += adapter.getViewTypeCount();
			}
			return -1;
		}

		public boolean areAllItemsSelectable() {
			return false;
		}

		/**
		 * Header rows report type 0 and so cannot be clicked; every other row is enabled.
		 */
		public boolean isEnabled(int position) {
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		/**
		 * sectionnum counts the sections already passed, so the header string at that index of
		 * headers is rendered in bold. Item rows are delegated to the section adapter with the
		 * position local to that section.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			int sectionnum = 0;

			for(Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) {
					TextView header=( TextView )headers.getView(sectionnum, convertView, parent);
					header.setTypeface(ConstantData.typeface,Typeface.BOLD);
					return header;
				}
				if(position < size) return adapter.getView(position - 1, convertView, parent);

				position -= size;
				sectionnum+=1;
			}
			return null;
		}

		/**
		 * Ids are flat positions, so they change whenever sections are rebuilt.
		 */
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Prepares cookies for the message WebView and then loads editUrl. Setup runs on the UI thread
	 * before and after a one second background wait.
	 */
	private class WebViewTask extends AsyncTask<Void, Void, Boolean> {
		CookieManager cookieManager;
		String sessionCookie;
		List<Cookie> cookies=null;
		PersistentCookieStore pcs=new PersistentCookieStore(context);

		@Override
		protected void onPreExecute() {

			// CookieSyncManager.createInstance must run before getInstance is used in
			// onPostExecute. Session cookies are removed when a stored Attendee_id value is
			// present.
			CookieSyncManager.createInstance(context);
			cookieManager = CookieManager.getInstance();

			PersistentConfig sharedPreference=new PersistentConfig(context);
			sessionCookie = sharedPreference.getCookieString("Attendee_id");

			if (sessionCookie != null)
			{
				cookieManager.removeSessionCookie();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void ... param) {
			// The background step only waits one second and returns false. The result is not used
			// by onPostExecute.
			SystemClock.sleep (1000);
			return false ;
		}

		@Override
		protected void onPostExecute (Boolean result ) {

			if(sessionCookie!=null)
			{
				cookies=pcs.getCookies();
				if (cookies.isEmpty())
				{
					Log.e("No Values for Cookie", "no cookies received");
				}
				else
				{
					for(int i=0;i<cookies.size();i++)
					{
						// Picks the attendee_id, event_id and organization_id cookies out of the
						// persistent store. attendee_id also replaces GridHome.attId, so later
						// tracking rows use it.
						if(cookies.get(i).getName().contentEquals("attendee_id"))
						{
							GridHome.attId=cookies.get(i).getValue();
							LoginPageActivity.cookies_attId=cookies.get(i);
						}

						if(cookies.get(i).getName().contentEquals("event_id"))
						{
							LoginPageActivity.cookies_EventId=cookies.get(i);
						}

						if(cookies.get(i).getName().contentEquals("organization_id"))
						{
							LoginPageActivity.cookies_ORGId=cookies.get(i);
						}
					}
				}

				try{
					// Builds a "name=value; domain=..." cookie for editUrl from the stored
					// attendee cookie. When that cookie was never set, the resulting exception is
					// logged and the page loads without it.
					String cookieString = LoginPageActivity.cookies_attId.getName() + "=" + LoginPageActivity.cookies_attId.getValue() + "; domain=" + LoginPageActivity.cookies_attId.getDomain();
					cookieManager.setCookie(editUrl, cookieString);
				}catch(Exception e){
					Log.e("No cookies in Setting class...",e.toString());
				}

				// Syncing pushes the new cookie from memory to the WebView's store before the page
				// request is made.
				CookieSyncManager.getInstance().sync();
				CookieSyncManager.getInstance().sync();
			}
			WebSettings webSettings = mesWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);

			// Every link loads inside mesWebView, which keeps history for the back button.
			// onPageFinished dismisses the loading dialog, and the catch covers a dialog that was
			// already cleared.
			mesWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url)
				{
					try{
						if (prodressDialog.isShowing())
						{
							prodressDialog.dismiss();
						}
					}catch(Exception e){}
				}
			});

			// JavaScript and zoom controls are enabled before the load, so the page runs with them
			// from the start.
			mesWebView.loadUrl(editUrl);
			mesWebView.requestFocus(View.FOCUS_DOWN);
		}
	}
}
