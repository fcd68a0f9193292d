package torbevo.NC2012;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import torbevo.NC2012.data.AlertsData;
import torbevo.NC2012.data.AttedeesDataProcessor;
import torbevo.NC2012.data.AttendeesData;
import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.BannerData;
import torbevo.NC2012.data.ExhibitorData;
import torbevo.NC2012.data.ExhibitorHandler;
import torbevo.NC2012.data.LiveData;
import torbevo.NC2012.data.LiveHandler;
import torbevo.NC2012.data.LogisticsData;
import torbevo.NC2012.data.LogisticsHandler;
import torbevo.NC2012.data.MessageData;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.ScheduleHandler;
import torbevo.NC2012.data.SpeakerData;
import torbevo.NC2012.data.SpeakerHandler;
import torbevo.NC2012.data.SponsorData;
import torbevo.NC2012.data.SurveyData;
import torbevo.NC2012.data.scheduleDataProcesser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class GridHome extends EventList {
	
	//Slide animations
	public static Animation animShowin,animShowout,animShowrightin,animShowrightout;
	
	//Main Layout's FrameLayout
	public static FrameLayout	frmMain=null;
	public static ProgressDialog myProgressDialog=null;

	public  Handler mHandler							= null;

	private LayoutInflater		layout_inflator_sponsor	= null;
	LinearLayout 		lin1;

	public static List<ScheduleData> scheduleList 		=new ArrayList<ScheduleData>();
	public static List<AttendeesData> attendeeList 		=new ArrayList<AttendeesData>();
	
	public static Bitmap no_image;

	public static FrameLayout frmlayout;
	public static View scheduleView;
	public static ArrayList<ScheduleData> schdList;
	public static View moreview;

	HomeHandler home_handler;

	ScheduleHandler shandler;
	ExhibitorHandler exb_handler;
	AttendeesHandler attendee_handler;
	SpeakerHandler speaker_handler;
	LogisticsHandler logistics_handler;
	LiveHandler live_handler;
	
	WebView twitterWebView;
	
	public static List<BannerData> BannerListElement	=new ArrayList<BannerData>();
	public static String displayName					="";
	public static int appBgColorCode;
	public static Drawable app_header_image_BD,app_back_button,app_dashboard_button;
	public static String attId,msgId,sessionResult;
	public static List<SpeakerData> speakerList			=new ArrayList<SpeakerData>();
	public static List<SponsorData> sponsorList			=new ArrayList<SponsorData>();
	public static List<ExhibitorData> exhibitorList		=new ArrayList<ExhibitorData>();
	public static List<SurveyData> surveyList			=new ArrayList<SurveyData>();
	public static List<LogisticsData> logisticsList		=new ArrayList<LogisticsData>();
	public static List<LiveData.TweetData> liveTweetDataList	=new ArrayList<LiveData.TweetData>();
	public static ArrayList<AlertsData> alertsDataList	=new ArrayList<AlertsData>();
	public static Map<String, ArrayList<MessageData>> threadMapList	=new HashMap<String, ArrayList<MessageData>>();
	public static SharedPreferences mLastMenuItems,userpref;
	public static View loginView;
	public static boolean IsInbox,cancelInbox,Ismsgcout,isTrackPresent,isSponsorMenuButton,fromGridHome;
	public SharedPreferences mLastVisitShare;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		frmMain					= (FrameLayout)findViewById(R.id.frmMain);

		animShowin			= AnimationUtils.loadAnimation(this, R.anim.slide_in);
		animShowout			= AnimationUtils.loadAnimation(this, R.anim.slide_out);
		animShowrightin		= AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animShowrightout	= AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		layout_inflator_sponsor	                = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		no_image 			= BitmapFactory.decodeResource(getResources(),R.drawable.no_image_1);
		
		home_handler			=new HomeHandler(GridHome.this);
		shandler				=new ScheduleHandler(GridHome.this);
		exb_handler				=new ExhibitorHandler(GridHome.this);
		attendee_handler		=new AttendeesHandler(GridHome.this);
		speaker_handler			=new SpeakerHandler(GridHome.this);
		logistics_handler		=new LogisticsHandler(GridHome.this);
		live_handler			=new LiveHandler(GridHome.this);
		lin1					=(LinearLayout)findViewById(R.id.lnrWebview);
		
		frmlayout				=(FrameLayout)findViewById(R.id.frmlayout);
			
		mHandler	= new Handler();
		mLastVisitShare	= getApplication().getSharedPreferences("LAST_VISIT_SHARE",0);
		mLastMenuItems	= getApplication().getSharedPreferences("mLastMenuItems",0);
		callSchedule();
	}
	
	@Override
	public void showMessage(String title, String message)
	{
		super.showMessage(title, message);
	}
	
	/** POSTs the form; "-111" when offline, as SplashScreen.postData1 **/
	@Override
	public String postData(String url, List<NameValuePair> nameValuePair)
	{
		try {
			return SplashScreen.postData1(this, url, nameValuePair);
		} catch (Exception e) {
			return "";
		}
	}
	
	/** Login POST: keeps the attendee, event and organization cookies as LoginPageActivity does; "" on failure **/
	public String httpPostRequest(String url, List<NameValuePair> nameValuePair)
	{
		try {
			DefaultHttpClient httpclient	= new DefaultHttpClient();
			HttpPost httppost				= new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpResponse response			= httpclient.execute(httppost);
			PersistentCookieStore pcs		= new PersistentCookieStore(this);
			for (Cookie cookie : httpclient.getCookieStore().getCookies())
			{
				if (cookie.getName().equals("attendee_id")) {
					attId = cookie.getValue();
					LoginPageActivity.cookies_attId = cookie;
				} else if (cookie.getName().equals("event_id")) {
					LoginPageActivity.cookies_EventId = cookie;
				} else if (cookie.getName().equals("organization_id")) {
					LoginPageActivity.cookies_ORGId = cookie;
				}
				pcs.addCookie(cookie);
			}
			return SplashScreen.convertStreamToString(response.getEntity().getContent());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	private void callSchedule(){
		scheduleView  = new View(GridHome.this);
		scheduleView  = layout_inflator_sponsor.inflate(R.layout.schedule_layout, null);
		frmlayout.removeAllViews();
		frmlayout.addView(scheduleView);
		
		if(myProgressDialog!=null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
		
		myProgressDialog	= ProgressDialog.show(GridHome.this, "", getString(R.string.lblLoading), true);

		Thread thr_exb = new Thread()
		{
			
			public void run() 
			{
				try 
				{
					String result			= getJSONStringFromDB("V_SESS");
					String attendeeResult	= getJSONStringFromDB("V_ATT");
					
					if(!result.equals("-111")&& !attendeeResult.equals("-111"))/** if result is not equal to -111 means we are connected to internet**/
					{
						Log.i("result",""+result);
						Log.i("attendeeResult ",""+ attendeeResult);
						
						AttedeesDataProcessor		adp	=new AttedeesDataProcessor(GridHome.this);
						scheduleDataProcesser 		schdp	=new scheduleDataProcesser(GridHome.this);
						
						scheduleList					=schdp.getScheduleListFromJSON(result);
						
						if(scheduleList!=null && scheduleList.size()>0)
						{
							for(int i=0;i<scheduleList.size();i++){
							}
						}
						
						attendeeList					= adp.getAttendeesListFromJSON(attendeeResult);	
						schdp.findSessions();
						
						mHandler.post(new Runnable() 
						{
							public void run() 
							{
								final SimpleDateFormat sdf =new SimpleDateFormat("dd-MMM-yyyy");
								TextView txt				= (TextView)scheduleView.findViewById(R.id.schedule_date_txt);
								txt.setText(scheduleDataProcesser.eventStartDate);
								
								Button btn1 				= (Button)scheduleView.findViewById(R.id.btn_schd_next);
								Button btn2 				= (Button)scheduleView.findViewById(R.id.btn_schd_prev);
								
								final Calendar c1 			= Calendar.getInstance();
								try { 
									c1.setTime(sdf.parse(scheduleDataProcesser.eventStartDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								final Calendar c2 			= Calendar.getInstance();
								try {
									c2.setTime(sdf.parse(scheduleDataProcesser.eventEndDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								final Calendar c3 			= Calendar.getInstance();
								try {
									c3.setTime(sdf.parse(scheduleDataProcesser.eventStartDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								btn1.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										if(c3.get(Calendar.DATE) < c2.get(Calendar.DATE))
										{
											Log.i("@@@date ",sdf.format(c3.getTime())+"");
											c3.add(Calendar.DATE, 1);
											schdList = scheduleDataProcesser.hashmap.get(sdf.format(c3.getTime()));
											shandler.sendEmptyMessage(0);
											Log.i("length && ",scheduleDataProcesser.hashmap.get(sdf.format(c3.getTime())).size()+"");
											txt.setText(sdf.format(c3.getTime()));
										}
									}
								});		
								
								
								btn2.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										if(c3.get(Calendar.DATE) > c1.get(Calendar.DATE))
										{
											c3.add(Calendar.DATE, -1);
											schdList = scheduleDataProcesser.hashmap.get(sdf.format(c3.getTime()));
											Log.i("size && ",scheduleDataProcesser.hashmap.get(sdf.format(c3.getTime())).size()+"");
											shandler.sendEmptyMessage(0);
											txt.setText(sdf.format(c3.getTime()));
										}
									}
								});	
								
								
								schdList 					= scheduleDataProcesser.hashmap.get(sdf.format(c1.getTime()));
								
								Comparator<ScheduleData> trackSort = new Comparator<ScheduleData>(){

									public int compare(ScheduleData object1,
											ScheduleData object2) {
										return object1.getTrack().compareTo(object2.getTrack());
									}
	 
								};
								
								Collections.sort(schdList,trackSort);
								
								shandler.sendEmptyMessage(0);
								if(myProgressDialog!=null && myProgressDialog.isShowing())
									myProgressDialog.dismiss();
							}
						});
						
					}
					else{

						mHandler.post(new Runnable() 
						{
							public void run() {
								lin1.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_to));
								if(myProgressDialog!=null && myProgressDialog.isShowing())
									myProgressDialog.dismiss();
							}
						});
					}

				} catch (Exception e) 
				{
					e.printStackTrace();
					if(myProgressDialog!=null && myProgressDialog.isShowing())
						myProgressDialog.dismiss();
					
				}
			}
		};
		thr_exb.start();
		
	}
	
	
	public String   getJSONStringFromDB(String table_name)
	{
		VersionDBAdapter dhelper	= new VersionDBAdapter(GridHome.this);
		
		dhelper.open();
		
		String result;
		try {

			result			 	= dhelper.selectAll(table_name);	
		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
			return "";
		}
		
		dhelper.close();			  		
		return result;
	}
}
