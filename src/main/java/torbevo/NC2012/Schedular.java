package torbevo.NC2012;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import torbevo.NC2012.data.AttedeesDataProcessor;
import torbevo.NC2012.data.AttendeesData;
import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.ExhibitorHandler;
import torbevo.NC2012.data.LiveHandler;
import torbevo.NC2012.data.LogisticsHandler;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.ScheduleHandler;
import torbevo.NC2012.data.SpeakerHandler;
import torbevo.NC2012.data.scheduleDataProcesser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Schedular extends Activity {
	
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
		
		home_handler			=new HomeHandler(Schedular.this);
		shandler				=new ScheduleHandler(Schedular.this);
		exb_handler				=new ExhibitorHandler(Schedular.this);
		attendee_handler		=new AttendeesHandler(Schedular.this);
		speaker_handler			=new SpeakerHandler(Schedular.this);
		logistics_handler		=new LogisticsHandler(Schedular.this);
		live_handler			=new LiveHandler(Schedular.this);
		lin1					=(LinearLayout)findViewById(R.id.lnrWebview);
		
		frmlayout				=(FrameLayout)findViewById(R.id.frmlayout);
			
		mHandler	= new Handler();
		callSchedule();
	}
	
	private void callSchedule(){
		scheduleView  = new View(Schedular.this);
		scheduleView  = layout_inflator_sponsor.inflate(R.layout.schedule_layout, null);
		frmlayout.removeAllViews();
		frmlayout.addView(scheduleView);
		
		if(myProgressDialog!=null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
		
		myProgressDialog	= ProgressDialog.show(Schedular.this, "", getString(R.string.lblLoading), true);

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
						
						AttedeesDataProcessor		adp	=new AttedeesDataProcessor(Schedular.this);
						scheduleDataProcesser 		schdp	=new scheduleDataProcesser(Schedular.this);
						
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
		VersionDBAdapter dhelper	= new VersionDBAdapter(Schedular.this);
		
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
