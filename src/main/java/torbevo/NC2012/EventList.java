/*
 * Shows the organisation's events in a list, keeps the last server answer in shared preferences
 * for offline use, and loads details for the event the user taps. onCreate picks density-specific
 * image names and checks connectivity and airplane mode. When the running class is exactly
 * EventList, it then fetches on a worker thread through setEventList, getEventList and
 * fillEventList into the static eventList, and posts back to the main thread to build
 * MyEventListAdepter. A tap stores the event id and name in ConstantData, shows the static
 * progress dialog, runs callEventDetailsApi on another thread and then sends message 0 to
 * eventListhandler. Much of the state is static and is read by other screens, GridHome among them.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.EventData;
import torbevo.NC2012.data.EventListHandler;
import torbevo.NC2012.data.ImageLoader1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventList extends Activity {

	/**
	 * Posts work onto the main thread; the connected branch of onCreate replaces it, and
	 * releaseObjects sets it to null.
	 */
	private Handler mHandler = new Handler();
	private ListView lstEvent = null;
	/**
	 * Static so the worker thread and other screens reach the same progress dialog; showMessage
	 * dismisses it when it is still showing.
	 */
	public static ProgressDialog dialog = null;
    /**
     * Static list shared across screens; setEventList and getEventList each replace it with a
     * fresh list before parsing, and releaseObjects nulls it.
     */
    public static List<EventData> eventList = null;
    private MyEventListAdepter eventListAdepter=null;
    /**
     * True only when the last fetch, after the cache fallback, left something other than "" or
     * "[]\n" to show.
     */
    public boolean isEvent;
    private LinearLayout lnrFinal = null;
    private SharedPreferences mLastEventDetails,mLastEventList;
    
    /**
     * Position of the row the user last tapped.
     */
    public static int index = 0;
    /**
     * Comes from the "backEnable" intent extra; being static, it keeps its last value when a later
     * intent carries no extras.
     */
    public static boolean backEnable=false;
    public static boolean fillEventListByDefault = false;
    public static boolean fromEventPage = false;
    /**
     * Holds the offline result worked out in onCreate; it can share its name with the static
     * method below because Java keeps fields and methods in separate namespaces.
     */
    public static boolean isAirplaneModeOn;
    public static String searchEventFromApiText = "";
    private static ArrayList<AppDesignData> appDesingList = null;
    Handler handler = new Handler();
    
    /**
     * The image name strings are filled by density in onCreate; mLoginReq and
     * registration_required are filled from the event details answer.
     */
    public static String mLoginReq = "",registration_required = "",menu_background_image = "",app_background_img = "",top_nav_img = "",app_back_button_img = "",app_dashboard_button_img = "";
    public static String mEventName;
    
   
    public static String airplaneModeEventID;
    public String logoname= "event_logo";
    
	public int firstTime = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set before any findViewById call below.
    	setContentView(R.layout.eventscreen);
    	
    	// The row-click worker sends this handler message 0 once the detail fetch has returned.
    	eventListhandler = new EventListHandler(EventList.this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
      	TextView heading = (TextView)findViewById(R.id.eventScreen_heading);
      	heading.setTypeface(ConstantData.typeface,Typeface.BOLD);
      	TextView subheading = (TextView)findViewById(R.id.eventScreen_subheading);
      	subheading.setTypeface(ConstantData.typeface,Typeface.BOLD);
      
    	lstEvent = (ListView)findViewById(R.id.lstEvent);
    	
    	webviewLayout = (LinearLayout)findViewById(R.id.lnrWebview);
    	
    	try
    	{
    		// Missing extras or any exception leave backEnable at its previous static value.
    		Bundle bndl = getIntent().getExtras();
    		if (bndl != null) 
    		{
    			backEnable = bndl.getBoolean("backEnable");
    		}
    	}
    	catch (Exception e) {
		}
    	
    	// The back button is only made visible when the caller asked for it through the extra.
    	if(backEnable)
    	{
    		Button event_back_btn = (Button)findViewById(R.id.event_back_btn);
    		event_back_btn.setVisibility(View.VISIBLE);
    	}

		
		 
		final DisplayMetrics metrics = new DisplayMetrics();
	    // getMetrics fills the metrics object so densityDpi can choose the image set.
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    // Pick the bundled design images that match the screen density
	    switch(metrics.densityDpi)
	    {
		    // A density other than these four leaves every string at its earlier value, which is
		    // "" if no earlier run set it; the app background name is the same for all four.
		    case DisplayMetrics.DENSITY_LOW:	    	
		    			Log.e("Device IDentification","LOW");
			  			menu_background_image = "menu_background_240_290";
			  			top_nav_img = "top_nav_240_33";
			  			app_background_img = "app_background_480_800";
			  			app_back_button_img = "back_button_240_320";
			  			app_dashboard_button_img = "dashboard_button_240_320";
			  			break;
		    case DisplayMetrics.DENSITY_MEDIUM:	    	
		    			Log.e("Device IDentification","MED");
		    			menu_background_image = "menu_background_320_416";
		    			top_nav_img = "top_nav_320_45";
		    			app_background_img = "app_background_480_800";
		    			app_back_button_img = "back_button_320_480";
		    			app_dashboard_button_img = "dashboard_button_320_480";
		    			break;
		    case DisplayMetrics.DENSITY_HIGH:	    	
		  			  	Log.e("Device IDentification","HIGH");
		    			menu_background_image = "menu_background_480_670";
		    			top_nav_img = "top_nav_480_66";
		    			app_background_img = "app_background_480_800";
		    			app_back_button_img = "back_button_480_800";
		    			app_dashboard_button_img = "dashboard_button_480_800";
		    			break;
		    case DisplayMetrics.DENSITY_XHIGH:	    	
		  			  	Log.e("Device IDentification","XHIGH");
		    			menu_background_image = "menu_background_800_1017";
		    			top_nav_img = "top_nav_800_110";
		    			app_background_img = "app_background_480_800";
		    			app_back_button_img = "back_button_800_1280";
		    			app_dashboard_button_img = "dashboard_button_800_1280";
		    			break;
	    }
		
	    // callEventDetailsApi opens the same preference file again, through the context it is
	    // given.
	    mLastEventDetails = getApplication().getSharedPreferences("mLastEventDetailsLastVisit", Context.MODE_PRIVATE);
	    
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Button backButton = (Button)findViewById(R.id.event_back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves this screen and opens GridHome with a slide-from-right transition.
				finish();
				Intent event = new Intent(EventList.this,GridHome.class);
				startActivity(event);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
	
		Log.i("isAirplaneModeOn", "called");
        // The device is treated as offline when ConstantData.isConnected is false or airplane mode
        // is set; in that case no connectivity listener is created, so onDestroy finds
        // connectivityListener null.
        if(ConstantData.isConnected== false || isAirplaneModeOn(this)== true)
        {
        	isAirplaneModeOn = true;
        	
        	// The posted runnable runs after onCreate returns and shows the connect_to drawable
        	// behind the web view area.
        	mHandler.post(new Runnable() {
					
				@Override
				public void run() {
					webviewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_to));
				}
			});
        }
    	else {
    		isAirplaneModeOn = false;
    		Log.i("isAirplaneModeOn", "else");
    		mHandler = new Handler();
    		// The listener reports changes to connectivityHandler under code 1; onDestroy
    		// unregisters and stops it.
    		connectivityListener = new NetworkConnectivityListener();
    		connectivityListener.startListening(this);
			
			connectivityListener.registerHandler(connectivityHandler,1);
        
        	lstEvent = (ListView)findViewById(R.id.lstEvent);
        	
		}
        // The chooser's list; GridHome (a subclass) only uses EventList's helpers
        if (getClass() == EventList.class)
        	new Thread() {
        		// The network call runs off the main thread, and only the adapter work is posted
        		// back to it.
        		public void run() {
        			setEventList(EventList.this);
        			mHandler.post(new Runnable() {
        				public void run() {
        					// The urls array runs parallel to eventList, so getView can look up a
        					// row's image path by the same position.
        					String[] urls = new String[eventList.size()];
        					for (int i = 0; i < eventList.size(); i++)
        						urls[i] = eventList.get(i).getImageURL();
        					eventListAdepter = new MyEventListAdepter(EventList.this, eventList, urls);
        					lstEvent.setAdapter(eventListAdepter);
        					lstEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        							// The event id is stored before the fetch because
        							// callEventDetailsApi builds its URL from
        							// ConstantData.EVENT_Id.
        							index = position;
        							ConstantData.EVENT_Id = eventList.get(position).getEvent_id();
        							ConstantData.EVENT_NAME = eventList.get(position).getEvent_name();
        							dialog = ProgressDialog.show(EventList.this, "", getString(R.string.lblLoading), true);
        							new Thread() {
        								public void run() {
        									// Message 0 goes to eventListhandler whether or not
        									// the detail fetch returned anything.
        									callEventDetailsApi(EventList.this);
        									eventListhandler.sendEmptyMessage(0);
        								}
        							}.start();
        						}
        					});
        				}
        			});
        		}
        	}.start();
    }
    
    
    @Override
    public void onBackPressed() {

		// When neither this screen nor GridHome set its flag, the screen just closes; otherwise
		// GridHome is reopened with a slide. super.onBackPressed runs in both cases.
		if(fromEventPage==false && GridHome.fromGridHome==false){
			finish();
		}
		else
		{
			Intent event = new Intent(EventList.this,GridHome.class);
			startActivity(event);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
		}		
			super.onBackPressed();
	}
    public static boolean isAirplaneModeOn(Context context) {
    	  
    	Log.i("isAirplaneModeOn", "inside");
	    // A non-zero AIRPLANE_MODE_ON system setting means airplane mode; an absent setting counts
	    // as 0, which means off.
	    return Settings.System.getInt(context.getContentResolver(), 
	            Settings.System.AIRPLANE_MODE_ON, 0) != 0;     
	  }
    
    
    /*
     * Retrieve list of Event from API
     */
    public void setEventList(Context context)
    {
    	try 
    	{
            // The list is reset first, so if an exception is logged partway, eventList holds only
            // the rows parsed before it.
            eventList = new ArrayList<EventData>();
            getEventList(context);
        }
    	catch (Exception ex)
        {
            Log.e("Error",ex.getLocalizedMessage());
        }
    }
    
    
    
    private void getEventList(Context context) throws Exception
    {
    	
    	final String URL = ConstantData.SERVER_URL+"search.php";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    eventList = new ArrayList<EventData>();
        
	    nameValuePairs.add(new BasicNameValuePair("keyword",""));
	    nameValuePairs.add(new BasicNameValuePair("orgid",ConstantData.ORG_Id)); 
	    nameValuePairs.add(new BasicNameValuePair("format","json"));
    	// The encoded name is used only when a subclass runs this, to search for the current event
    	// alone.
    	String nameStr = URLEncoder.encode(ConstantData.EVENT_NAME);
    	
    	// An empty keyword with the org id asks for every event of the organisation.
    	String allEventsUrl = URL +"?keyword=&orgid="+ConstantData.ORG_Id+"&format=json";
	    
    	Log.i("inside getevent", "before result"+ allEventsUrl);
    	
    	
		if (ConstantData.isConnected)
		{
			
				Log.e("search url for particular event:-",URL+"?keyword="+nameStr+"&orgid="+ConstantData.ORG_Id+"&format=json");
				// The exact EventList class fetches all events; a subclass searches by the encoded
				// event name instead.
				String result = SplashScreen.postData1(EventList.this,getClass() == EventList.class ? allEventsUrl : URL+"?keyword="+nameStr+"&orgid="+ConstantData.ORG_Id+"&format=json",new ArrayList<NameValuePair>());
				Log.e("result",result);
			
			SharedPreferences spref = context.getSharedPreferences("mLastEventList", Context.MODE_PRIVATE);	
			// A real answer overwrites the cached list. The check for "[]\n" matches a one-line
			// empty array that ends in a newline.
			if(!result.equals("[]\n") && !result.equals(""))
			{
				SharedPreferences.Editor ed = spref.edit();
	        	ed.putString("mLastEventList", result);
	        	
	        	ed.commit();
			}
			else if(!result.equals(""))
			{
				SharedPreferences lastEventList = getApplication().getSharedPreferences("mLastEventList", Context.MODE_PRIVATE);
				result = lastEventList.getString("mLastEventList", "");
			}
			
			if(result.equals("[]\n") || result.equals("")){
				isEvent = false;
				showMessage("Message", "No Record Found!");
			}else{
				isEvent = true;
			}
			// An empty result reads the cache again, which may also be ""; parsing "" throws
			// inside fillEventList, where it is logged, and the list stays empty.
			fillEventList(result.equals("") ? spref.getString("mLastEventList", "") : result);
		}
		else
		{
			// Offline, the message is shown and the last cached list is parsed, so rows can still
			// appear.
			isEvent = false;
			showMessage("Connection Unavailable"," Some features of the app may not be available!");
			fillEventList(context.getSharedPreferences("mLastEventList", Context.MODE_PRIVATE).getString("mLastEventList", ""));
        }
    	
    }
    
    /*
     * Parse the search.php answer (a JSON array of events) into eventList
     */
    private void fillEventList(String result)
    {
    	try
    	{
    		// Each array element becomes one EventData appended to eventList; optString gives ""
    		// for absent keys, so the parsed fields are never null. A bad element stops the loop
    		// but keeps the earlier rows.
    		JSONArray jArray = new JSONArray(result);
    		for (int i = 0; i < jArray.length(); i++)
    		{
    			JSONObject jObject = jArray.getJSONObject(i);
    			EventData data = new EventData();
    			data.setEvent_id(jObject.optString("event_id"));
    			data.setEvent_name(jObject.optString("event_name"));
    			data.setStart_date(jObject.optString("start_date"));
    			data.setEnd_date(jObject.optString("end_date"));
    			data.setDescription(jObject.optString("description"));
    			data.setAddress1(jObject.optString("address1"));
    			data.setAddress2(jObject.optString("address2"));
    			data.setCity(jObject.optString("city"));
    			data.setState(jObject.optString("state"));
    			data.setZipcode(jObject.optString("zipcode"));
    			data.setCountry(jObject.optString("country"));
    			data.setHashtag(jObject.optString("hashtag"));
    			data.setImageURL(jObject.optString("image"));
    			// The key is read as "lattitude", the spelling the parser expects from the server.
    			data.setLattitude(jObject.optString("lattitude"));
    			data.setLongitude(jObject.optString("longitude"));
    			data.setLogin_required(jObject.optString("login_required"));
    			data.setRegistration_required(jObject.optString("registration_required"));
    			data.setMyschedule_login_enabled(jObject.optString("myschedule_login_enabled"));
    			data.setShow_schedule_button(jObject.optString("show_schedule_button"));
    			data.setShow_attendee_sessions(jObject.optString("show_attendee_sessions"));
    			eventList.add(data);
    		}
    	}
    	catch (Exception e)
    	{
    		Log.e("Error", "event list " + e);
    	}
    }
    
   /*
    * Format a server date as day-month-year
    */
    protected String servertoClientString(String simpleDate)
    {
    	String serverString = "";
    		try
    		{	
    			// Input must match "yyyy-MM-dd HH:mm:ss"; the output is a two-digit day, a short
    			// month name and the four-digit year joined by hyphens, in the default locale.
    			// Input that does not parse is logged and gives "".
    			final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			final SimpleDateFormat clientDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    			
    		    Date myDate = serverDateFormat.parse(simpleDate);
    		   
    		    serverString = clientDateFormat.format(myDate);
    		}
			catch(Exception e)
			{
				Log.e("Error_MSG1",e.toString());
			}
			return serverString;
    }
    
    
    /*
     * Format a server date with the day of the week
     */
    protected String servertoClientStringDAY(String simpleDate)
    {
    	String serverString = "";
    		try
    		{	
    			// Same parsing as servertoClientString, but the output starts with the short
    			// weekday, then the short month, the day, a comma and the year with no space; it
    			// gives "" on failure.
    			final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			final SimpleDateFormat clientDateFormat = new SimpleDateFormat("EEE-MMM dd,yyyy");
    			
    		    Date myDate = serverDateFormat.parse(simpleDate);
    		   
    		    serverString = clientDateFormat.format(myDate);
    		}
			catch(Exception e)
			{
				Log.e("Error_MSGDAY",e.toString());
			}
			return serverString;
    }
  
    
    /*
     * Format a server date as month and day
     */
    
    protected String servertoClientString3(String simpleDate)
    {
    	String serverString = "";
    		try
    		{
    			
    			// Only the short month name and the two-digit day remain; the year and time are
    			// dropped. It gives "" when the input does not parse.
    			final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			final SimpleDateFormat clientDateFormat1 = new SimpleDateFormat("MMM dd");
    			
    			Date myDate = serverDateFormat.parse(simpleDate);
    			
    			serverString = clientDateFormat1.format(myDate);	
    		}
			catch(Exception e)
			{
				Log.e("Error_MSGSTRING3",e.toString());
			}
			return serverString;
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the screen here before super runs; Enter is only logged.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	finish();
	    } else if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
			Log.i("search pressed", "search pressed");
		}
	    return super.onKeyDown(keyCode, event);
	} 

    public void showMessage(final String title,final String message)
	{
		// Posting to the main thread lets the worker threads call this; an open progress dialog is
		// closed first, and the OK button only closes the alert.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				try {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					
					AlertDialog.Builder b = new AlertDialog.Builder(EventList.this);		
					AlertDialog a = b.create();
					a.setTitle(title);
					a.setMessage(message);
					a.setButton(getString(R.string.ok),
							new DialogInterface.OnClickListener()
							{
						public void onClick(DialogInterface arg0, int arg1) {

						}
						});
					
					
					a.show();
				}
				catch (Exception e1) {
					// Any exception while building or showing the alert is printed and otherwise
					// ignored.
					e1.printStackTrace();
				}
			}
		});
	}
    
    
    @Override
	protected void onDestroy() {
    	try
		{
			// Non-null only when onCreate took the connected branch.
			if(connectivityListener!=null)
			{
				connectivityListener.unregisterHandler(connectivityHandler);
				connectivityListener.stopListening();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
    
    private NetworkConnectivityListener connectivityListener;
    public Handler connectivityHandler = new Handler() 
   	{
   		public void handleMessage(Message msg) 
   		{
   			super.handleMessage(msg);
   			Log.i("inside","handler");
   			// Maps the listener's state onto the global ConstantData.isConnected, which
   			// getEventList, postData and callEventDetailsApi read. States other than these two
   			// leave the flag unchanged.
   			if (connectivityListener.getState() == NetworkConnectivityListener.State.CONNECTED) 
   			{
   				ConstantData.isConnected = true;
				Log.i("inside", "handler connected");
			}
   			else if (connectivityListener.getState() == NetworkConnectivityListener.State.NOT_CONNECTED) 
   			{
   				ConstantData.isConnected = false;
				Log.i("inside", "handler notconnected");
			}
   		}
   	};
   	
   	/**
   	 * Drops references held by this screen; because eventList and dialog are static, they are
   	 * cleared for every screen that reads them.
   	 */
   	public void releaseObjects() throws Exception
   	{
   		mHandler = null;
   	    dialog = null;
   	    lstEvent = null;
   		eventList = null;
   		eventListAdepter = null;
   		
   	}
   	
   		
	   	@Override
	   	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	   	{
	   		// Only request code 111 is handled; online, the list gets a white background.
	   		if (requestCode	 == 111)
	   		{
	   			if(ConstantData.isConnected)
	   			{
	   				lstEvent.setBackgroundColor(getResources().getColor(R.color.white));
	   			}
	   			else 
	   			{
	   				if(eventList.size()>0 && isAirplaneModeOn == false)
	   				{
	   					// removeAll empties eventList, so the urls array has length zero and the
	   					// new adapter shows no rows before the offline drawable is set.
	   					eventList.removeAll(eventList);
	   					String[] urls = new String[eventList.size()];
	   					for(int i = 0;i<eventList.size();i++)
	   					{
	   						urls[i] = eventList.get(i).getImageURL();
	   					}
	   					eventListAdepter = new MyEventListAdepter(EventList.this,eventList,urls);
	   					lstEvent.setAdapter(eventListAdepter);
	   				}
	   			   
	   				lstEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_to));
	   			}
	   			
	   			Animation animShow = AnimationUtils.loadAnimation(EventList.this,R.anim.popup_show);
	   			lnrFinal = (LinearLayout)findViewById(R.id.LinearLayout01);
	   			// The panel is hidden and then shown again so that popup_show plays on it each
	   			// time.
	   			lnrFinal.setVisibility(View.GONE);
	   			lnrFinal.setVisibility(View.VISIBLE);
	   			lnrFinal.startAnimation(animShow);
	   		}
	   		super.onActivityResult(requestCode, resultCode, data);
	   	}
	   	
	   	public void saveJSONInDB(String table, String jsonString)
	   	{
	   		Log.i("before ", "inserting");
	   		// Opens the helper, inserts the JSON string into the named table, logs the number
	   		// insert returns and closes the helper.
	   		VersionDBAdapter dhelper = new VersionDBAdapter(this);
	   		dhelper.open();
	   		long num = dhelper.insert(table, jsonString);
	   		Log.i("&&&&&json stored**** ", "" + num);
	   		dhelper.close();
	   	}
	   	
	   	/*
	   	 * Fetch the event details, cache them and read the login flags
	   	 */
	   	public void callEventDetailsApi(Context context)
	   	{
	   		// The URL uses ConstantData.EVENT_Id, so the caller must set it first, as the row
	   		// click does.
	   		String eventUrl = ConstantData.SERVER_URL+"eventdetails.php?event_id=" + ConstantData.EVENT_Id + "&format=json";
	   		Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "kkkkkkkk oooooooooooo ppppppppp " + eventUrl);
	   		String eventResult = "";
	   		if (ConstantData.isConnected)
	   		{
	   			eventResult = postData(eventUrl, new ArrayList<NameValuePair>());
	   			mLastEventDetails = context.getSharedPreferences("mLastEventDetailsLastVisit", Context.MODE_PRIVATE);
	   			// Only a non-empty answer is cached, along with its version under "event" in
	   			// version_pref01; the version stays "" if getVersion throws.
	   			if (!eventResult.equals(""))
	   			{
	   				SharedPreferences.Editor ed = mLastEventDetails.edit();
	   				ed.putString("mLastEventDetailsLastVisit", eventResult);
	   				ed.commit();
	   				SharedPreferences versionPref = context.getSharedPreferences("version_pref01", Context.MODE_PRIVATE);
	   				String version = "";
	   				try
	   				{
	   					version = ConstantData.getVersion(eventResult);
	   				}
	   				catch (Exception e1)
	   				{
	   					e1.printStackTrace();
	   				}
	   				ed = versionPref.edit();
	   				ed.putString("event", version);
	   				ed.commit();
	   			}
	   		}
	   		try
	   		{
	   			// Offline, eventResult stays "", the parse fails inside getEventLoginFromJSON, and
	   			// mLoginReq becomes null; the cached details are not read here.
	   			mLoginReq = getEventLoginFromJSON(eventResult);
	   		}
	   		catch (Exception e1) {
	   		}
	   	}
	   	
	   	public String getEventLoginFromJSON(String eventDetails)
	   	{
	   		String loginReq = null;
	   		try
	   		{
	   			// Expects an object with a "data" array. Each element overwrites the result, so
	   			// the last element's login_required wins, and registration_required is written to
	   			// the static field as a side effect.
	   			JSONArray jArray = new JSONObject(eventDetails).getJSONArray("data");
	   			Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww qqqqqqqq eeeeee");
	   			if (jArray != null && jArray.length() > 0)
	   			{
	   				Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww yyyyyyyyyy eeeeee");
	   				for (int i = 0; i < jArray.length(); i++)
	   				{
	   					Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww ppppppppppppp eeeeee");
	   					JSONObject jObject = jArray.getJSONObject(i);
	   					try
	   					{
	   						// A missing key throws here and is ignored, which keeps the previous
	   						// value.
	   						loginReq = jObject.getString("login_required").trim();
	   					}
	   					catch (Exception e3) {
	   					}
	   					Log.e("ccccccccccc", "Loginnnnnnnnn REquireddddddddddddddd  " + jObject.optString("login_required").trim());
	   					try
	   					{
	   						registration_required = jObject.getString("registration_required").trim();
	   					}
	   					catch (Exception e4) {
	   					}
	   					Log.e("registration_required ", "registration_required  " + jObject.optString("registration_required").trim());
	   				}
	   			}
	   		}
	   		catch (Exception e)
	   		{
	   			// Parse failure, or a "data" array that is empty, gives null.
	   			loginReq = null;
	   		}
	   		return loginReq;
	   	}
	   	
	   	public String postData(String url, List<NameValuePair> nameValuePair)
	   	{
	   		String result = "";
	   		// Offline, an alert is shown and "" is returned without any request.
	   		if (!ConstantData.isConnected)
	   		{
	   			showMessage("Connection Unavailable", " Some features of the app may not be available!");
	   		}
	   		else
	   		{
	   			try
	   			{
	   				DefaultHttpClient httpClient = new DefaultHttpClient();
	   				HttpGet httpGet = new HttpGet(url);
	   				// The request is a GET that carries a form content type header; an entity that
	   				// is null leaves the result "".
	   				httpGet.addHeader("Content-Type", "application/x-www-form-urlencoded");
	   				HttpResponse httpResponse = httpClient.execute(httpGet);
	   				HttpEntity httpEntity = httpResponse.getEntity();
	   				if (httpEntity != null)
	   				{
	   					InputStream inputStream = httpEntity.getContent();
	   					result = convertStreamToString(inputStream);
	   					inputStream.close();
	   					httpGet.abort();
	   				}
	   			}
	   			catch (SocketException | UnknownHostException e)
	   			{
	   				showMessage("Connection Unavailable", " Some features of the app may not be available!");
	   			}
	   			catch (Exception e) {
	   			}
	   		}
	   		return result;
	   	}
	   	
	   	private String convertStreamToString(InputStream is) throws Exception
	   	{
	   		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	   		StringBuilder sb = new StringBuilder();
	   		String line;
	   		// Each line gets "\n" appended, so a non-empty body always ends with a newline
	   		// whatever terminators it had; for example, a body of "[]" comes back as "[]\n".
	   		while ((line = reader.readLine()) != null)
	   		{
	   			sb.append(line + "\n");
	   		}
	   		is.close();
	   		reader.close();
	   		return sb.toString();
	   	}
	   	
	    /**
	     * Binds EventData rows to row_eventlist views; dataRow is the same list reference passed
	     * in, which onCreate and onActivityResult make eventList.
	     */
	    class MyEventListAdepter extends BaseAdapter
	    {
	        LayoutInflater layoutInflater;
	        public ImageLoader1 imageLoader;
	        private List<EventData> dataRow = null;
	        String[] urls;
	        
	    	public MyEventListAdepter(Activity activity,List<EventData> dataRow,String[] urls) 
	    	{
	    		this.urls = urls;
	    		this.dataRow = dataRow;
	    		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		// The image loader is built from the application context, not from the activity.
	    		imageLoader = new ImageLoader1(getApplicationContext());
	    	}
	   		@Override
	   		public int getCount()
	   		{
	   			return dataRow.size();
	   		}
	
	   		@Override
	   		public Object getItem(int position) 
	   		{
	   			return dataRow.get(position);
	   		}
	
	   		@Override
	   		public long getItemId(int position)
	   		{
	   			// The row id comes from the EventData's hashCode.
	   			return dataRow.get(position).hashCode();
	   		}
	
			@Override
	   		public View getView(final int position, View convertView, ViewGroup parent) 
	   		{
				try
				{
						ViewHolderEventList eventHolder = null;
						// Views are inflated only when there is none to recycle; the holder stored
						// in the tag saves repeated findViewById calls.
						if(convertView == null)
						{
							eventHolder = new ViewHolderEventList();
							convertView = layoutInflater.inflate(R.layout.row_eventlist, null);
							
							eventHolder.img = (ImageView) convertView.findViewById(R.id.eventImage);
							
							eventHolder.txtEventDate = (TextView) convertView.findViewById(R.id.txtDate);
							eventHolder.txtEventName = (TextView) convertView.findViewById(R.id.txtEventName);
							eventHolder.txtEventName.setTypeface(ConstantData.typeface,Typeface.BOLD);
							eventHolder.txtEventDate.setTypeface(ConstantData.typeface,Typeface.BOLD);
							
							convertView.setTag(eventHolder);
						}
						else
						{
							eventHolder = (ViewHolderEventList)convertView.getTag();
						}
						final EventData data = dataRow.get(position);
						if(data!=null)
						{
							eventHolder.txtEventName.setText(data.getEvent_name());
							
    						try
    						{
    							Log.i("data.getImageURL()", "data.getImageURL()"+data.getImageURL());
    							// The full image URL is BASE_URL plus "conf/v1/main" plus the
    							// row's path from urls; the view is tagged with that URL before
    							// DisplayImage is called.
    							final String url = ConstantData.BASE_URL+"conf/v1/main"+urls[position];
    							eventHolder.img.setTag(url);
    							imageLoader.DisplayImage(url, EventList.this, eventHolder.img);
    							}
    						catch (Exception e)
    						{
    							Log.i("error", "in seting event bitmap");
    						}
							
							// Rows parsed by fillEventList never have null fields, so they show
							// "start - end, city"; the dates appear as received, not through the
							// servertoClient helpers.
							if(data.getEnd_date()!=null && data.getCity()!=null)
							{
								eventHolder.txtEventDate.setText(data.getStart_date() + " - "+data.getEnd_date()+", "+data.getCity());
							}
							else 
							{
								eventHolder.txtEventDate.setText(data.getStart_date());
							}
							
						}
				}
				catch (Exception e) 
				{
					 
				}
				// Any exception in binding is swallowed and the view is returned as it stands.
				return convertView;
	   		}
	    }
    
		/**
		 * Holds the three views of one row so a recycled row can be rebound without looking them
		 * up.
		 */
		private static class ViewHolderEventList
		{
			private ImageView img;
			private TextView txtEventDate;
			private TextView txtEventName;
			
		}
		/**
		 * Created in onCreate; the row-click worker sends it message 0 after the detail fetch.
		 */
		EventListHandler eventListhandler;
		/**
		 * Gets the connect_to background when onCreate finds the device offline.
		 */
		LinearLayout webviewLayout;
}
