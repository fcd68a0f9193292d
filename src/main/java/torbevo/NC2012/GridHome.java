/*
 * Shows one event's screens inside a single activity. The network listener's first report starts a
 * worker thread. That thread loads the event's entry, design, menu and every section, taking each
 * from the server when its version changed and from the local cache otherwise. The UI thread then
 * builds the icon dashboard. A tap either swaps a view into frmlayout, triggers one of the section
 * Handler objects, or starts another activity. Loaded data, theme drawables and flags sit in
 * public static fields, so the handlers and other activities such as MessagesReplyActivity read
 * the same values.
 */
package torbevo.NC2012;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import torbevo.NC2012.data.AlertHandler;
import torbevo.NC2012.data.AlertsData;
import torbevo.NC2012.data.AlertsDataProcessor;
import torbevo.NC2012.data.AppDataProcessor;
import torbevo.NC2012.data.AttedeesDataProcessor;
import torbevo.NC2012.data.AttendeesData;
import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.BannerData;
import torbevo.NC2012.data.BannerDataProcessor;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.EventData;
import torbevo.NC2012.data.ExhibitorData;
import torbevo.NC2012.data.ExhibitorDataProcessor;
import torbevo.NC2012.data.ExhibitorHandler;
import torbevo.NC2012.data.LiveData;
import torbevo.NC2012.data.LiveDataProcessor;
import torbevo.NC2012.data.LiveHandler;
import torbevo.NC2012.data.LogisticsData;
import torbevo.NC2012.data.LogisticsDataProcessor;
import torbevo.NC2012.data.LogisticsHandler;
import torbevo.NC2012.data.MessageData;
import torbevo.NC2012.data.MessageDataProcessor;
import torbevo.NC2012.data.NoDataHandler;
import torbevo.NC2012.data.SpeakerDataProcessor;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.ScheduleHandler;
import torbevo.NC2012.data.SpeakerData;
import torbevo.NC2012.data.SpeakerHandler;
import torbevo.NC2012.data.SponsorData;
import torbevo.NC2012.data.SponsorDataProcessor;
import torbevo.NC2012.data.SponsorHandler;
import torbevo.NC2012.data.SurveyData;
import torbevo.NC2012.data.SurveysDataProcessor;
import torbevo.NC2012.data.SurveysHandler;
import torbevo.NC2012.data.TwitterApp;
import torbevo.NC2012.data.mapList;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * eventList, index, setEventList, callEventDetailsApi, servertoClientString, saveJSONInDB and
 * registration_required are reached through EventList, and postData overrides a method declared
 * there.
 */
public class GridHome extends EventList {
	
	//Slide animations
	public static Animation animShowin,animShowout,animShowrightin,animShowrightout;
	
	//Main Layout's FrameLayout
	public static FrameLayout	frmMain=null;
	/**
	 * Shared by the first load and by callSchedule; every dismiss first checks that the dialog is
	 * non-null and showing.
	 */
	public static ProgressDialog myProgressDialog=null;

	/**
	 * Created on the UI thread in onCreate, so Runnables that worker threads post to it run where
	 * views may be touched.
	 */
	public  Handler mHandler							= null;

	private LayoutInflater		inflater				= null;
	LinearLayout 		webviewLayout;

	/**
	 * The static section lists are replaced wholesale by loadEvent (scheduleList and attendeeList
	 * also by callSchedule); openSection and the section handlers read them from here.
	 */
	public static List<ScheduleData> scheduleList 		=new ArrayList<ScheduleData>();
	public static List<AttendeesData> attendeeList 		=new ArrayList<AttendeesData>();
	
	public static Bitmap no_image;

	/**
	 * Holds only the current screen: the dashboard, maps, social and schedule views each replace
	 * the last through removeAllViews then addView.
	 */
	public static FrameLayout frmlayout;
	public static View scheduleView;
	/**
	 * The shown day's sessions for ScheduleHandler, taken from scheduleDataProcesser.hashmap by
	 * callSchedule and its day buttons before each shandler message.
	 */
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
	/**
	 * 0 means no theme colour, so showDashboard and MessagesReplyActivity leave their layouts' own
	 * background; loadTheme sets it from the stored inner_bg row.
	 */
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
	/**
	 * Refers to the map object MessagesActivity.threadMapList held when these statics were
	 * initialized; MessagesReplyActivity appends sent messages to it by thread id.
	 */
	public static Map<String, ArrayList<MessageData>> threadMapList	=MessagesActivity.threadMapList;
	public static SharedPreferences mLastMenuItems,userpref;
	public static View loginView;
	/**
	 * openSection sets cancelInbox before starting MessagesActivity, and MessagesReplyActivity
	 * then reopens MessagesDetailsActivity on send, cancel or back; loadEvent recomputes
	 * isTrackPresent and isSponsorMenuButton on every run.
	 */
	public static boolean IsInbox,cancelInbox,Ismsgcout,isTrackPresent,isSponsorMenuButton,fromGridHome;
	public SharedPreferences mLastVisitShare;
	/**
	 * Rebuilt by loadEvent from the event details' menu array and sorted by menu_order; the
	 * dashboard grid indexes it by position.
	 */
	public static List<MenuData> menuList					=new ArrayList<MenuData>();
	public static List<mapList> mapsList					=new ArrayList<mapList>();
	/**
	 * Built from sponsorList in loadEvent and passed by openSection to the home and sponsor
	 * handlers.
	 */
	public static Object[] sponsorTypes;
	public static HashMap<String, ArrayList<SponsorData>> sponsorMap;
	
	private NetworkConnectivityListener networkListener;
	/**
	 * loadStarted lets only the first network report start loading; sectionShown tells
	 * onBackPressed whether a section (true) or the dashboard (false) is on screen.
	 */
	private boolean loadStarted,sectionShown;
	SponsorHandler sponsor_handler;
	SurveysHandler surveys_handler;
	AlertHandler alert_handler;
	NoDataHandler nodata_handler;
	/** Keeps ConstantData.isConnected current; its first report starts loading the event **/
	private Handler networkHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Neither branch runs for other listener states, so ConstantData.isConnected keeps its
			// last value then.
			if (networkListener.getState() == NetworkConnectivityListener.State.CONNECTED)
				ConstantData.isConnected = true;
			else if (networkListener.getState() == NetworkConnectivityListener.State.NOT_CONNECTED)
				ConstantData.isConnected = false;
			if (!loadStarted)
			{
				loadStarted = true;
				// The indeterminate dialog stays up through the whole load and closes after the
				// dashboard is built.
				myProgressDialog	= ProgressDialog.show(GridHome.this, "", getString(R.string.lblLoading), true);
				new Thread()
				{
					public void run()
					{
						// Network and database work, kept off the UI thread.
						loadEvent();
						// showDashboard touches views, so it goes back to the UI thread through
						// mHandler.
						mHandler.post(new Runnable()
						{
							public void run()
							{
								showDashboard();
								if(myProgressDialog!=null && myProgressDialog.isShowing())
									myProgressDialog.dismiss();
							}
						});
					}
				}.start();
			}
		}
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		frmMain					= (FrameLayout)findViewById(R.id.frmMain);

		animShowin			= AnimationUtils.loadAnimation(this, R.anim.slide_in);
		animShowout			= AnimationUtils.loadAnimation(this, R.anim.slide_out);
		animShowrightin		= AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animShowrightout	= AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		inflater			= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		no_image 			= BitmapFactory.decodeResource(getResources(),R.drawable.no_image_1);
		
		// Each section handler gets this activity; openSection later triggers one with
		// sendEmptyMessage(0).
		home_handler			=new HomeHandler(GridHome.this);
		shandler				=new ScheduleHandler(GridHome.this);
		exb_handler				=new ExhibitorHandler(GridHome.this);
		attendee_handler		=new AttendeesHandler(GridHome.this);
		speaker_handler			=new SpeakerHandler(GridHome.this);
		logistics_handler		=new LogisticsHandler(GridHome.this);
		live_handler			=new LiveHandler(GridHome.this);
		sponsor_handler			=new SponsorHandler(GridHome.this);
		surveys_handler			=new SurveysHandler(GridHome.this);
		alert_handler			=new AlertHandler(GridHome.this);
		nodata_handler			=new NoDataHandler(GridHome.this);
		webviewLayout			=(LinearLayout)findViewById(R.id.lnrWebview);
		
		frmlayout				=(FrameLayout)findViewById(R.id.frmlayout);
			
		// Must exist before registerHandler below, because the first network report starts a
		// thread that posts to mHandler.
		mHandler	= new Handler();
		// LAST_VISIT_SHARE receives the event, device and push ids at the end of loadEvent;
		// mLastMenuItems supplies the alerts badge count on the dashboard.
		mLastVisitShare	= getApplication().getSharedPreferences("LAST_VISIT_SHARE", Context.MODE_PRIVATE);
		mLastMenuItems	= getApplication().getSharedPreferences("mLastMenuItems", Context.MODE_PRIVATE);
		networkListener	= new NetworkConnectivityListener();
		// Registration is undone in onDestroy; the first message handled by networkHandler starts
		// loadEvent.
		networkListener.startListening(this);
		networkListener.registerHandler(networkHandler, 1);
	}
	
	/** The dashboard icon of each menu name **/
	private static final Map<String, Integer> DASH_ICONS = new HashMap<String, Integer>();
	static {
		// Keys are menu_name values from the event's menu; getView gives a name missing here
		// resource 0, so no icon.
		DASH_ICONS.put("home", R.drawable.dash_home_new);
		DASH_ICONS.put("schedule", R.drawable.dash_schedule);
		DASH_ICONS.put("speakers", R.drawable.dash_speakers);
		DASH_ICONS.put("attendees", R.drawable.dash_attendees_icon);
		DASH_ICONS.put("exhibitors", R.drawable.dash_exhibitor);
		DASH_ICONS.put("sponsors", R.drawable.dash_sponsor);
		DASH_ICONS.put("logistics", R.drawable.dash_logistics);
		DASH_ICONS.put("alerts", R.drawable.dash_alert);
		DASH_ICONS.put("live", R.drawable.dash_live);
		DASH_ICONS.put("surveys", R.drawable.dash_survey);
		DASH_ICONS.put("messages", R.drawable.dash_messages);
		DASH_ICONS.put("maps", R.drawable.dash_maps);
		DASH_ICONS.put("about", R.drawable.dash_about);
		DASH_ICONS.put("social", R.drawable.dash_social);
	}
	
	/** The dashboard: the event's menu in order, each item with its icon and display name **/
	private void showDashboard()
	{
		// The dashboard is now on screen, so back will finish the activity.
		sectionShown		= false;
		View dashboard		= inflater.inflate(R.layout.gridhome, null);
		((TextView)dashboard.findViewById(R.id.headerText)).setText(ConstantData.EVENT_NAME);
		// A null header drawable or a 0 colour leaves the layout's own look.
		if (app_header_image_BD != null)
			((View)dashboard.findViewById(R.id.headerText).getParent()).setBackgroundDrawable(app_header_image_BD);
		if (appBgColorCode != 0)
			dashboard.setBackgroundColor(appBgColorCode);
		// Switching events opens EventList with backEnable=true and finishes this activity, so the
		// dashboard isn't left beneath it.
		dashboard.findViewById(R.id.switchEvent).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fromGridHome = true;
				Intent intent = new Intent(GridHome.this, EventList.class);
				intent.putExtra("backEnable", true);
				startActivity(intent);
				finish();
			}
		});
		GridView grid		= (GridView)dashboard.findViewById(R.id.gridview);
		// The adapter reads menuList live, and getItemId is just the position.
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return menuList.size();
			}
			public Object getItem(int position) {
				return menuList.get(position);
			}
			public long getItemId(int position) {
				return position;
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row has its icon, text and badge all rewritten below, so nothing from
				// an earlier item survives.
				View row = convertView != null ? convertView : inflater.inflate(R.layout.gridrow, null);
				MenuData item = menuList.get(position);
				Integer icon = DASH_ICONS.get(item.getMenuName());
				((ImageView)row.findViewById(R.id.gridImage)).setImageResource(icon == null ? 0 : icon);
				((TextView)row.findViewById(R.id.gridText)).setText(item.getmDisplayName());
				// Messages use the int UnreadMessages that loadEvent stores, and every other item
				// uses the alertUnReadCount string; 4 unread messages gives "4".
				String unread = item.getMenuName().equals("messages") ? ""+getSharedPreferences("mLastMessageCount", Context.MODE_PRIVATE).getInt("UnreadMessages", 0) : mLastMenuItems.getString("alertUnReadCount", "0");
				// The badge shows only for alerts and messages whose count is neither "0" nor
				// empty; other rows set the count text, but its layout stays GONE.
				boolean badge = (item.getMenuName().equals("alerts") || item.getMenuName().equals("messages")) && !unread.equals("0") && !unread.equals("");
				row.findViewById(R.id.alertLayout).setVisibility(badge ? View.VISIBLE : View.GONE);
				((TextView)row.findViewById(R.id.alertCount)).setText(unread);
				return row;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the same index getView used, so the tapped icon's MenuData
				// opens.
				openSection(menuList.get(position));
			}
		});
		frmlayout.removeAllViews();
		frmlayout.addView(dashboard);
	}
	
	/** Opens a dashboard item's section; a section with no items opens NoDataHandler **/
	private void openSection(MenuData item)
	{
		String name		= item.getMenuName();
		displayName		= item.getmDisplayName();
		// Set before dispatch; the last else resets it for items that start another activity
		// instead of replacing the view.
		sectionShown	= true;
		// home, messages, social and about are absent from this map, so they never fall to the
		// no-data screen.
		Map<String, List<?>> lists = new HashMap<String, List<?>>();
		lists.put("schedule", scheduleList);
		lists.put("speakers", speakerList);
		lists.put("attendees", attendeeList);
		lists.put("exhibitors", exhibitorList);
		lists.put("sponsors", sponsorList);
		lists.put("logistics", logisticsList);
		lists.put("alerts", alertsDataList);
		lists.put("live", liveTweetDataList);
		lists.put("surveys", surveyList);
		lists.put("maps", mapsList);
		// For example, tapping speakers with an empty speakerList triggers NoDataHandler instead
		// of SpeakerHandler.
		if (lists.containsKey(name) && lists.get(name).isEmpty())
			nodata_handler.sendEmptyMessage(0);
		else if (name.equals("home")) {
			// The home and sponsor handlers receive the sponsor list, sorted types and type map
			// from loadEvent before being triggered.
			home_handler.setParam(sponsorList, sponsorTypes, sponsorMap);
			home_handler.sendEmptyMessage(0);
		}
		else if (name.equals("schedule"))	callSchedule();
		else if (name.equals("speakers"))	speaker_handler.sendEmptyMessage(0);
		else if (name.equals("attendees"))	attendee_handler.sendEmptyMessage(0);
		else if (name.equals("exhibitors"))	exb_handler.sendEmptyMessage(0);
		else if (name.equals("sponsors")) {
			sponsor_handler.setParam(sponsorList, sponsorTypes, sponsorMap);
			sponsor_handler.sendEmptyMessage(0);
		}
		else if (name.equals("logistics"))	logistics_handler.sendEmptyMessage(0);
		else if (name.equals("alerts"))		alert_handler.sendEmptyMessage(0);
		else if (name.equals("live"))		live_handler.sendEmptyMessage(0);
		else if (name.equals("surveys"))	surveys_handler.sendEmptyMessage(0);
		else if (name.equals("maps"))		showMaps();
		else if (name.equals("social"))		showSocial();
		else {
			// No view is swapped for these items, so back stays on the dashboard and finishes.
			sectionShown = false;
			// Without a stored userdetails "info" string, the login page opens in place of
			// messages, with sch_page and the registration_required flag.
			if (name.equals("messages") && getSharedPreferences("userdetails", Context.MODE_PRIVATE).getString("info", null) == null)
				startActivity(new Intent(this, LoginPageActivity.class).putExtra("sch_page", true).putExtra("registration_required", registration_required));
			else if (name.equals("messages")) {
				// MessagesReplyActivity reads this flag when it closes.
				cancelInbox = true;
				startActivity(new Intent(this, MessagesActivity.class));
			}
			// Any other name, besides messages and about, does nothing.
			if (name.equals("about"))		startActivity(new Intent(this, About.class));
		}
	}
	
	/** The event's maps; a tap opens the map as the session links do **/
	private void showMaps()
	{
		View maps		= inflater.inflate(R.layout.map_main_page, null);
		ListView list	= (ListView)maps.findViewById(R.id.mapList);
		// names follows mapsList order, so a list position indexes mapsList directly.
		List<String> names = new ArrayList<String>();
		for (mapList map : mapsList)
			names.add(map.getMapName());
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mapIntent = new Intent(GridHome.this, MapWebActivity.class);
				mapIntent.putExtra("name", mapsList.get(position).getMapName());
				mapIntent.putExtra("mapUrl", mapsList.get(position).getMapUrl());
				// Only the type interactive gives "y"; any other type, empty included, gives "n".
				mapIntent.putExtra("mapintractive", mapsList.get(position).getMapType().equals("interactive") ? "y" : "n");
				MapWebActivity.Ismap = false;
				startActivity(mapIntent);
			}
		});
		maps.findViewById(R.id.mapMainBackBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as hardware back: GridHome restarts on its dashboard.
				onBackPressed();
			}
		});
		frmlayout.removeAllViews();
		frmlayout.addView(maps);
	}
	
	/** The social screen: the event's name and hashtag, Twitter sign-in (kept across starts) and Share of the box's text **/
	private void showSocial()
	{
		// The event name and hashtag come from eventList at the index that loadEvent matched to
		// ConstantData.EVENT_Id.
		View social = inflater.inflate(R.layout.social, null);
		((TextView)social.findViewById(R.id.twitter_event_name)).setText(eventList.get(index).getEvent_name());
		((TextView)social.findViewById(R.id.twitter_hashtag)).setText(eventList.get(index).getHashtag());
		social.findViewById(R.id.socialeventListBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final Button login		= (Button)social.findViewById(R.id.twitter_login_btn);
		final TextView shareText	= (TextView)social.findViewById(R.id.edtTxt_social);
		final TwitterApp twitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		// One listener for both cases: after authorize, onComplete labels the button with the user
		// name; onError toasts sign-in errors and, through the share path below, share failures.
		final TwitterApp.TwDialogListener listener = new TwitterApp.TwDialogListener() {
			public void onComplete(String value) {
				login.setText(twitter.getUsername());
			}
			public void onError(String value) {
				Toast.makeText(GridHome.this, value, Toast.LENGTH_LONG).show();
			}
		};
		twitter.setListener(listener);
		// A token kept from an earlier sign-in shows the user name at once.
		if (twitter.hasAccessToken())
			login.setText(twitter.getUsername());
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When already signed in, a tap does nothing.
				if (!twitter.hasAccessToken())
					twitter.authorize();
			}
		});
		social.findViewById(R.id.share_social_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read on the UI thread before the worker starts, because the worker must not
				// touch views.
				final String status = shareText.getText().toString();
				new Thread() {
					public void run() {
						String error = null;
						try {
							// Runs on the worker thread; an exception with message "timeout" turns
							// into "Sharing failed: timeout".
							twitter.updateStatus(status);
						} catch (Exception e) {
							error = "Sharing failed: " + e.getMessage();
						}
						// A final copy, so the UI Runnable can read it.
						final String result = error;
						runOnUiThread(new Runnable() {
							public void run() {
								// Success clears the box; a failure is toasted through the
								// listener.
								if (result == null)
									shareText.setText("");
								else
									listener.onError(result);
							}
						});
					}
				}.start();
			}
		});
		frmlayout.removeAllViews();
		frmlayout.addView(social);
	}
	
	/** Back on a section returns to the dashboard as its dashboard button does; on the dashboard it leaves the app **/
	@Override
	public void onBackPressed()
	{
		if (sectionShown)
		{
			// Resets the speaker and attendee handlers' static flags before leaving the section.
			SpeakerHandler.addButtonBooleanFromSpeaker		= false;
			AttendeesHandler.addButtonBooleanFromAttendee	= false;
			// A fresh GridHome runs onCreate and loads the event again, ending on the dashboard;
			// the slide-right pair replaces the default transition.
			startActivity(new Intent(this, GridHome.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		// Runs in both cases; on the dashboard it is the only step, so the activity closes.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true marks the back key as handled, so the one path through onBackPressed
			// decides what happens.
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistering before stopping means networkHandler gets no report once this activity is
		// gone.
		networkListener.unregisterHandler(networkHandler);
		networkListener.stopListening();
		super.onDestroy();
	}
	
	/**
	 * Loads the current event: its entry in eventList, its details (login flags, theme, menu) and
	 * every section, each downloaded into its cache only when its version changed, else read from
	 * the cache. Runs off the UI thread.
	 */
	private void loadEvent()
	{
		// Fills eventList; the loop then picks the position whose id equals ConstantData.EVENT_Id,
		// the last one if several match, and leaves index unchanged if none does.
		setEventList(this);
		for (int i = 0; i < eventList.size(); i++)
			if (eventList.get(i).getEvent_id().equals(ConstantData.EVENT_Id))
				index = i;
		airplaneModeEventID	= ConstantData.EVENT_Id;
		
		SharedPreferences versions	= getSharedPreferences(ConstantData.VERSION_PREF, Context.MODE_PRIVATE);
		// Tells whether the kept versions belong to this event; the id is written only near the
		// end of this method.
		boolean sameEvent			= ConstantData.EVENT_Id.equals(versions.getString("event_id", ""));
		HashMap<String, String> newVersions = new HashMap<String, String>();
		try {
			// On failure newVersions stays empty, so every section reads its cache and
			// designChanged is false.
			newVersions = ConstantData.getVersionMap(postData(ConstantData.SERVER_URL+"version.php?event_id="+ConstantData.EVENT_Id+"&format=json", new ArrayList<NameValuePair>()));
		} catch (Exception e) {
			Log.e("version.php", ""+e);
		}
		// Server event version "5", kept "5", same event gives false; kept "4" or a different
		// event gives true, and the design is downloaded again.
		boolean designChanged	= newVersions.get("event") != null && !(sameEvent && newVersions.get("event").equals(versions.getString("event", null)));
		// The details are then read from the mLastEventDetailsLastVisit preferences; an empty
		// string makes the menu parse below throw into its catch.
		callEventDetailsApi(this);
		String details			= getSharedPreferences("mLastEventDetailsLastVisit", Context.MODE_PRIVATE).getString("mLastEventDetailsLastVisit", "");
		loadTheme(details, designChanged);
		try {
			// A new list is assigned before parsing, so a failure partway leaves only the items
			// added so far.
			menuList = new ArrayList<MenuData>();
			JSONArray menu = new JSONObject(details).getJSONArray("data").getJSONObject(0).getJSONArray("menu");
			for (int i = 0; i < menu.length(); i++)
			{
				MenuData item = new MenuData();
				item.setMenuName(menu.getJSONObject(i).optString("menu_name"));
				item.setMenuOrder(menu.getJSONObject(i).optString("menu_order"));
				item.setmDisplayName(menu.getJSONObject(i).optString("display_name"));
				menuList.add(item);
			}
			Collections.sort(menuList, new Comparator<MenuData>() {
				public int compare(MenuData m1, MenuData m2) {
					// Compares as numbers: "2" against "10" gives 2-10 = -8, so 2 sorts first,
					// where string order would put "10" first; a non-number throws and the catch
					// logs it.
					return Integer.parseInt(m1.getMenuOrder()) - Integer.parseInt(m2.getMenuOrder());
				}
			});
		} catch (Exception e) {
			Log.e("menu", ""+e);
		}
		// True only when the menu holds a sponsors item.
		isSponsorMenuButton = false;
		for (MenuData item : menuList)
			isSponsorMenuButton |= item.getMenuName().equals("sponsors");
		
		try {
			EventData event = eventList.get(index);
			// The start and end dates, converted by servertoClientString, are kept as statics;
			// callSchedule later parses them as dd-MMM-yyyy.
			scheduleDataProcesser.eventStartDate	= servertoClientString(event.getStart_date());
			scheduleDataProcesser.eventEndDate		= servertoClientString(event.getEnd_date());
			scheduleDataProcesser schdp	= new scheduleDataProcesser(this);
			// Each section below sits in its own try, so a failure is logged and leaves that
			// static list as it was while the rest still load.
			scheduleList			= schdp.getScheduleListFromJSON(section("schedule", "sessions.php?", "V_SESS", newVersions, versions, sameEvent));
			schdp.findSessions();
		} catch (Exception e) {
			Log.e("schedule", ""+e);
		}
		isTrackPresent = false;
		// True when any session has a non-empty track.
		for (ScheduleData session : scheduleList)
			isTrackPresent |= !session.getTrack().equals("");
		try {
			SpeakerDataProcessor sdp	= new SpeakerDataProcessor(this);
			speakerList				= sdp.getSpeakersListFromJSON(section("speaker", "speakers.php?", "V_SPK", newVersions, versions, sameEvent));
			sdp.sortAndGroupAttendeeAlphabetically();
		} catch (Exception e) {
			Log.e("speakers", ""+e);
		}
		try {
			AttedeesDataProcessor adp	= new AttedeesDataProcessor(this);
			// Only page 1 of the attendees is fetched here, and pagecount is reset to match.
			attendeeList			= adp.getAttendeesListFromJSON(section("attendee", "attendees.php?page_no=1&", "V_ATT", newVersions, versions, sameEvent));
			AttedeesDataProcessor.pagecount = 1;
			adp.sortAndGroupAttendeeAlphabetically();
		} catch (Exception e) {
			Log.e("attendees", ""+e);
		}
		try {
			ExhibitorDataProcessor edp	= new ExhibitorDataProcessor(this);
			exhibitorList			= edp.getExhibitorListFromJSON(section("exhibitor", "exhibitors.php?", "V_EXB", newVersions, versions, sameEvent));
			edp.sortAndGroupExhibitorsAlphabetically();
		} catch (Exception e) {
			Log.e("exhibitors", ""+e);
		}
		try {
			SponsorDataProcessor sodp	= new SponsorDataProcessor();
			sponsorList				= sodp.getSponsorListFromJSON(section("sponsor", "sponsors.php?", "V_SPONSOR", newVersions, versions, sameEvent));
			// The sponsor types are sorted, then a map from type to sponsors is built from them;
			// openSection hands both to the home and sponsor handlers.
			sponsorTypes			= sodp.getSortedSponsorTypeArray(sodp.getSponsorSet(sponsorList));
			sponsorMap				= sodp.getSponsorTypeListMap(sponsorTypes);
			sodp.sortAndGroupSponsorsAlphabetically();
		} catch (Exception e) {
			Log.e("sponsors", ""+e);
		}
		try {
			logisticsList			= new LogisticsDataProcessor(this).getLogisticsListFromJSON(section("logistics", "logistics.php?", "V_LOGIS", newVersions, versions, sameEvent));
		} catch (Exception e) {
			Log.e("logistics", ""+e);
		}
		try {
			surveyList				= new SurveysDataProcessor(this).getSurveyListFromJSON(section("survey", "surveys.php?", "V_SURVEY", newVersions, versions, sameEvent));
		} catch (Exception e) {
			Log.e("surveys", ""+e);
		}
		try {
			liveTweetDataList		= new LiveDataProcessor(this).getMainDataListFromJSON(section("livefeed", "livefeeds.php?", "V_LIVE", newVersions, versions, sameEvent));
		} catch (Exception e) {
			Log.e("live", ""+e);
		}
		try {
			// is_read changes with this device's reads, not with the version: downloaded whenever online
			alertsDataList			= AlertsDataProcessor.getAlertsListFromJSON(section("Alerts", "alerts.php?device_id="+ConstantData.DEVICEID+"&", "V_ALERT", newVersions, versions, false));
		} catch (Exception e) {
			Log.e("alerts", ""+e);
		}
		try {
			BannerListElement		= new BannerDataProcessor(this).getBannerListFromJSON(section("Banners", "ads.php?", "V_BAN", newVersions, versions, sameEvent));
		} catch (Exception e) {
			Log.e("banners", ""+e);
		}
		try {
			mapsList				= new ArrayList<mapList>();
			// The section's data array is parsed here into mapList objects (name, url, type),
			// which showMaps lists.
			JSONArray maps			= new JSONObject(section("map", "maps.php?", "V_MAP", newVersions, versions, sameEvent)).getJSONArray("data");
			for (int i = 0; i < maps.length(); i++)
			{
				mapList map = new mapList();
				map.setMapName(maps.getJSONObject(i).optString("name"));
				map.setMapUrl(maps.getJSONObject(i).optString("url"));
				map.setMapType(maps.getJSONObject(i).optString("type"));
				mapsList.add(map);
			}
		} catch (Exception e) {
			Log.e("maps", ""+e);
		}
		// Swaps a null result for an empty list, so openSection's isEmpty checks and the adapters
		// always get a list.
		if (scheduleList == null)		scheduleList		= new ArrayList<ScheduleData>();
		if (speakerList == null)		speakerList			= new ArrayList<SpeakerData>();
		if (attendeeList == null)		attendeeList		= new ArrayList<AttendeesData>();
		if (exhibitorList == null)		exhibitorList		= new ArrayList<ExhibitorData>();
		if (sponsorList == null)		sponsorList			= new ArrayList<SponsorData>();
		if (BannerListElement == null)	BannerListElement	= new ArrayList<BannerData>();
		
		// Written last, so the next load's sameEvent test compares against this event.
		versions.edit().putString("event_id", ConstantData.EVENT_Id).commit();
		// The last-visit record: ids, event name, list position, device id and the GCM
		// registration id.
		mLastVisitShare.edit().putBoolean("LATVISIT", true).putString("EVENT_ID", ConstantData.EVENT_Id)
				.putString("ORG_Id", ConstantData.ORG_Id).putString("EVENT_NAME", ConstantData.EVENT_NAME)
				.putInt("EVENT_POSITION", index).putString("DEVICE_ID", ConstantData.DEVICEID)
				.putString("APP_ID", GCMRegistrar.getRegistrationId(this)).commit();
		
		// The login cookies kept over a restart, then the attendee's message counts
		DefaultHttpClient client	= new DefaultHttpClient();
		// Cookies kept in PersistentCookieStore, which httpPostRequest adds to, go on this client
		// so the count request carries the login; keepLoginCookie also updates the static copies.
		for (Cookie cookie : new PersistentCookieStore(this).getCookies())
		{
			keepLoginCookie(cookie);
			client.getCookieStore().addCookie(cookie);
		}
		try {
			// The counts go into mLastMessageCount, which the dashboard badge reads; this runs
			// before showDashboard, so the badge shows the new numbers.
			MessageData counts	= new MessageDataProcessor(this).getMessagesCountFromJSON(SplashScreen.convertStreamToString(client.execute(new HttpPost(ConstantData.SERVER_URL+"getmessagecount.php?event_id="+ConstantData.EVENT_Id+"&format=json")).getEntity().getContent()));
			getSharedPreferences("mLastMessageCount", Context.MODE_PRIVATE).edit().putInt("TotalMessages", counts.getTotalMessages()).putInt("UnreadMessages", counts.getUnreadMessages()).commit();
		} catch (Exception e) {
			Log.e("getmessagecount.php", ""+e);
		}
	}
	
	/**
	 * The JSON of one section: downloaded into its cache table when the server's version of the
	 * section differs from the kept one, else (or when the download fails) read from the cache.
	 */
	private String section(String key, String query, String table, HashMap<String, String> newVersions, SharedPreferences versions, boolean sameEvent)
	{
		// Example: key speaker kept at "3". Server "3" on the same event reads V_SPK from the
		// cache; server "4", or a different event, downloads. A missing version, as when
		// version.php fails, always reads the cache.
		String version	= newVersions.get(key);
		String json		= "";
		if (version != null && !(sameEvent && version.equals(versions.getString(key, null))))
		{
			json = postData(ConstantData.SERVER_URL+query+"event_id="+ConstantData.EVENT_Id+"&format=json", new ArrayList<NameValuePair>());
			// Only a reply starting with { counts as data; "" or "-111" falls back to the cache
			// and keeps the old version, so the next load tries again.
			if (json.startsWith("{"))
			{
				// Attendees are stored by their own processor after the V_ATT table is emptied;
				// other sections use the inherited saveJSONInDB.
				if (table.equals("V_ATT")) {
					new VersionDBAdapter(this).deleteAll(table);
					new AttedeesDataProcessor(this).saveJSONInDB(json);
				} else {
					saveJSONInDB(table, json);
				}
				// The version is saved only after its data is stored.
				versions.edit().putString(key, version).commit();
			}
			else
				json = "";
		}
		// An empty string here means the cache is read, and a failed cache read also yields "".
		return json.equals("") ? getJSONStringFromDB(table) : json;
	}
	
	/** The event's design: header, back and dashboard button images and the background colour **/
	private void loadTheme(String details, boolean designChanged)
	{
		AppDataProcessor adp = new AppDataProcessor();
		try {
			// Only a changed design clears the stored rows and inserts new ones: image URLs for
			// the header, back and dashboard buttons, plus the inner_bg colour.
			if (designChanged)
			{
				adp.new AppDesingDataHelper(this).deleteAll();
				for (AppDesignData design : adp.getAppDesignListFromJSON(details))
				{
					adp.callInsertion("header", imageUrl(design.getApp_header()), "", this);
					adp.callInsertion("back_button", imageUrl(design.getApp_back_button()), "", this);
					adp.callInsertion("dashboard_button", imageUrl(design.getApp_dashboard_button()), "", this);
					adp.callInsertion("inner_bg", "", design.getInner_bg(), this);
				}
			}
		} catch (Exception e) {
			Log.e("design", ""+e);
		}
		// Stored designs are read back every time, so a kept design still applies when offline or
		// unchanged.
		adp.getJSONStringFromDB(this);
		for (DesignApplicationData design : AppDataProcessor.storedDesigns)
		{
			// Each row has its own try, so a bad colour string or undecodable image skips just
			// that row.
			try {
				// Color.parseColor takes forms such as #RRGGBB; a fully transparent #00000000
				// parses to 0, which readers treat as no colour.
				if (design.getTemp_id().equals("inner_bg"))
					appBgColorCode = Color.parseColor(design.getAppBgColor());
				else
				{
					// Other rows are decoded from their stored bytes and assigned by temp_id; a
					// row with an unknown id is decoded but not kept.
					Drawable image = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(design.getTemp_image(), 0, design.getTemp_image().length));
					if (design.getTemp_id().equals("header"))				app_header_image_BD		= image;
					if (design.getTemp_id().equals("back_button"))		app_back_button			= image;
					if (design.getTemp_id().equals("dashboard_button"))	app_dashboard_button	= image;
				}
			} catch (Exception e) {
				Log.e("design", ""+e);
			}
		}
	}
	
	/** A design image's path on the server, prefixed like the event logo **/
	private String imageUrl(String path)
	{
		// "/img/h.png" becomes BASE_URL + "conf/v1/main/img/h.png"; an empty path, or one
		// containing http, is returned unchanged.
		return path.equals("") || path.contains("http") ? path : ConstantData.BASE_URL+"conf/v1/main"+path;
	}
	
	/** POSTs the form; "-111" when offline, as SplashScreen.postData1 **/
	@Override
	public String postData(String url, List<NameValuePair> nameValuePair)
	{
		// Any exception becomes "", which section treats as no data, so it falls back to the
		// cache.
		try {
			return SplashScreen.postData1(this, url, nameValuePair);
		} catch (Exception e) {
			return "";
		}
	}
	
	/** Keeps a login cookie where the app reads it: GridHome.attId and LoginPageActivity.cookies_* **/
	private void keepLoginCookie(Cookie cookie)
	{
		// Cookies with any other name are ignored.
		if (cookie.getName().equals("attendee_id")) {
			attId = cookie.getValue();
			LoginPageActivity.cookies_attId = cookie;
		} else if (cookie.getName().equals("event_id")) {
			LoginPageActivity.cookies_EventId = cookie;
		} else if (cookie.getName().equals("organization_id")) {
			LoginPageActivity.cookies_ORGId = cookie;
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
			// Each response cookie is both applied to the static fields and persisted, so
			// loadEvent and MessagesReplyActivity.postData find it after a restart.
			for (Cookie cookie : httpclient.getCookieStore().getCookies())
			{
				keepLoginCookie(cookie);
				pcs.addCookie(cookie);
			}
			return SplashScreen.convertStreamToString(response.getEntity().getContent());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/** The loginpage layout's onClick targets, for the handlers' in-screen logins, as in LoginPageActivity **/
	public void callForgotPasswordLink(View v) {
		startActivity(new Intent(this, SettingClassActivity.class).putExtra("loginPage", true));
	}
	public void callRegisterations(View v) {
		startActivity(new Intent(this, SettingClassActivity.class).putExtra("loginPage", false)
				.putExtra("bannerGotoUrl", ConstantData.BASE_URL+"events/register.php?event_id="+ConstantData.EVENT_Id+"&app=iphone"));
	}
	
	private void callSchedule(){
		// The bare schedule layout shows at once; it is filled on the UI thread once parsing ends.
		scheduleView  = inflater.inflate(R.layout.schedule_layout, null);
		frmlayout.removeAllViews();
		frmlayout.addView(scheduleView);
		
		// A dialog still showing is closed before a new one takes over the shared field.
		if(myProgressDialog!=null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
		
		myProgressDialog	= ProgressDialog.show(GridHome.this, "", getString(R.string.lblLoading), true);

		Thread scheduleThread = new Thread()
		{
			
			public void run() 
			{
				try 
				{
					// Both come from the cache tables that section fills, not from the network.
					String result			= getJSONStringFromDB("V_SESS");
					String attendeeResult	= getJSONStringFromDB("V_ATT");
					
					if(!result.equals("-111")&& !attendeeResult.equals("-111"))/** if result is not equal to -111 means we are connected to internet**/
					{
						Log.i("result",""+result);
						Log.i("attendeeResult ",""+ attendeeResult);
						
						AttedeesDataProcessor		adp	=new AttedeesDataProcessor(GridHome.this);
						scheduleDataProcesser 		schdp	=new scheduleDataProcesser(GridHome.this);
						
						scheduleList					=schdp.getScheduleListFromJSON(result);
						
						attendeeList					= adp.getAttendeesListFromJSON(attendeeResult);	
						// The lookups below go through scheduleDataProcesser.hashmap after
						// findSessions, with day keys formatted as dd-MMM-yyyy.
						schdp.findSessions();
						
						mHandler.post(new Runnable() 
						{
							public void run() 
							{
								// loadEvent's dates must follow this pattern; a ParseException
								// leaves the Calendar at the current time.
								final SimpleDateFormat sdf =new SimpleDateFormat("dd-MMM-yyyy");
								TextView txt				= (TextView)scheduleView.findViewById(R.id.schedule_date_txt);
								txt.setText(scheduleDataProcesser.eventStartDate);
								
								Button nextButton			= (Button)scheduleView.findViewById(R.id.btn_schd_next);
								Button prevButton			= (Button)scheduleView.findViewById(R.id.btn_schd_prev);
								
								final Calendar firstDay		= Calendar.getInstance();
								try { 
									firstDay.setTime(sdf.parse(scheduleDataProcesser.eventStartDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								final Calendar lastDay		= Calendar.getInstance();
								try {
									lastDay.setTime(sdf.parse(scheduleDataProcesser.eventEndDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								// shownDay is its own Calendar parsed from the start date, so the
								// buttons can move it while firstDay stays fixed.
								final Calendar shownDay		= Calendar.getInstance();
								try {
									shownDay.setTime(sdf.parse(scheduleDataProcesser.eventStartDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								nextButton.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										// For a three-day event on day 1, next goes to day 2, then
										// day 3; a further press does nothing, since day 3 is not
										// before lastDay.
										if(shownDay.before(lastDay))
										{
											Log.i("@@@date ",sdf.format(shownDay.getTime())+"");
											shownDay.add(Calendar.DATE, 1);
											// Each step sets schdList for the new day before
											// ScheduleHandler is triggered.
											schdList = scheduleDataProcesser.hashmap.get(sdf.format(shownDay.getTime()));
											shandler.sendEmptyMessage(0);
											Log.i("length && ",scheduleDataProcesser.hashmap.get(sdf.format(shownDay.getTime())).size()+"");
											txt.setText(sdf.format(shownDay.getTime()));
										}
									}
								});		
								
								
								prevButton.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										// The mirror of next: it stops once shownDay reaches
										// firstDay.
										if(shownDay.after(firstDay))
										{
											shownDay.add(Calendar.DATE, -1);
											schdList = scheduleDataProcesser.hashmap.get(sdf.format(shownDay.getTime()));
											Log.i("size && ",scheduleDataProcesser.hashmap.get(sdf.format(shownDay.getTime())).size()+"");
											shandler.sendEmptyMessage(0);
											txt.setText(sdf.format(shownDay.getTime()));
										}
									}
								});	
								
								
								// The first day's list is sorted in place by track name, and it is
								// the same list object the hashmap holds.
								schdList 					= scheduleDataProcesser.hashmap.get(sdf.format(firstDay.getTime()));
								
								Comparator<ScheduleData> trackSort = new Comparator<ScheduleData>(){

									public int compare(ScheduleData object1,
											ScheduleData object2) {
										return object1.getTrack().compareTo(object2.getTrack());
									}
	 
								};
								
								Collections.sort(schdList,trackSort);
								
								// ScheduleHandler draws schdList.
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
								// A "-111" from either table shows the connect_to image instead of
								// the schedule.
								webviewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_to));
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
		scheduleThread.start();
		
	}
	
	
	public String   getJSONStringFromDB(String table_name)
	{
		// Opens the adapter, reads the whole table and closes it on both the success and failure
		// paths; failure returns "".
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
