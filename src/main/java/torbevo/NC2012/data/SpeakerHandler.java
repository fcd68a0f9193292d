/*
 * Builds and drives the speaker screens inside GridHome's shared frame. These are an alphabetical,
 * sectioned speaker list with a letter side index and search, a speaker detail page, a session
 * detail page opened from it, a login page and a send-message web page. handleMessage builds the
 * list; a list click leads to callSpeakerDetails, whose session rows lead to callSessoinDetails,
 * whose speaker rows lead back to callSpeakerDetails with viewFromSessionDetail set. Screens are
 * swapped by emptying GridHome.frmlayout and adding the next view, and back buttons re-add the
 * static views view, viewMain, viewInner or viewSessionDetials, so those must be built before
 * their back buttons run. Each screen also gets the run-time theme drawables and colour from
 * GridHome, and visits are written as tracking rows to the report database.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.LoginPageActivity;
import torbevo.NC2012.MapWebActivity;
import torbevo.NC2012.NetworkConnectivityListener;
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
 * This class Handles all the Speakers List
 */
public class SpeakerHandler extends Handler implements View.OnTouchListener {
	Context context; 					// Context for getting Shared references
	Activity activity;					// Activity hosting the views
	/**
	 * view is the root of the list screen (heading, search box, banner, inner frame) and
	 * viewSessionDetials the session page; both are static, so whichever was built last is what
	 * back buttons re-add.
	 */
	public static View view,viewSessionDetials;		// View taken
	SpeakerLazyAdapter adapter;			// Adapter for the ListView
	SpeakerLazyAdapter.ViewHolder holder; // Holder for Speakers List Items
	/**
	 * Sectioned adapter built in handleMessage; the name filter puts it back on list when the
	 * search text is cleared.
	 */
	static SeparatedListAdapter adaptersep;	// Separated List Adapter for Speakers Sections List
	/**
	 * list shows the sectioned speakers inside viewMain, and searchList shows the search results
	 * inside viewSearch.
	 */
	static ListView list,searchList;			// ListView
	/**
	 * Frame inside view that holds either viewMain (the full list with side index) or viewSearch
	 * (search results), never both.
	 */
	static FrameLayout frmLayout;	// Frame Layout
	LayoutInflater inflator;			// Layout Inflator Object
	/**
	 * Set true when a session page is opened from here or its add button is used, and reset to
	 * false when leaving for the dashboard.
	 */
	public static boolean addButtonBooleanFromSpeaker;
	/**
	 * viewMain holds the list and side index, viewSearch the search list, and viewInner the
	 * current speaker detail page that the login, message and session pages return to.
	 */
	public static View viewMain,viewSearch,viewInner;			// Views Single view vor each activity
	static View innerView;
	static LayoutInflater layoutInflator; 	// Layout Inflator Object
	SpeakerData adata;					// Speakers Data Object
	ScheduleData sdata;					// Schedule Data Object
	/**
	 * Sessions of the speaker shown in viewInner, in the order of that speaker's session ids;
	 * positions clicked in the session list index straight into it.
	 */
	ArrayList<ScheduleData> sessionsListForSpeaker;
	/**
	 * Speaker names of the opened session, filled in callSessoinDetails and cleared once they have
	 * been matched to SpeakerData objects.
	 */
	ArrayList<String> speakersListFromList=new ArrayList<String>();
	ArrayList<SpeakerData> speakersList=new ArrayList<SpeakerData>();
	/**
	 * Banner rotation task; it reposts itself every 15 seconds while banners exist.
	 */
	Runnable bannerRotation;			// Runnable rotating the banner
	Handler handler=new Handler();
	Handler removeSessionhadler=new Handler(); // Handler for Remove Session 
	/**
	 * Carries the opened session's name, id and saved flag from callSessoinDetails to that page's
	 * add button.
	 */
	ScheduleHandler sh=new ScheduleHandler(null);
	/**
	 * Used to post UI work from the login thread and the image download thread back to the thread
	 * that created this object.
	 */
	Handler hand = new Handler();
	Handler sessionHandler;
	GridHome gridHome;
    /**
     * Progress dialog shared by the login, message and session pages; any of them may dismiss it.
     */
    ProgressDialog prodressDialog;
	/**
	 * Raw login response; it stays empty when offline, which sends the login flow to the offline
	 * message.
	 */
	String eventResult = "";
	WebView mesWebView;	
	public ProgressDialog progress;
	/**
	 * Send-message page URL; it is set before WebViewTask runs, and that task both sets the login
	 * cookie for it and loads it.
	 */
	String editUrl;
    LinearLayout sideIndex;
    /**
     * Index of the banner currently loaded; onTouch and the banner web client read it to pick the
     * matching goto URL.
     */
    static int bannerIndex;
	String bannerUrl;
    WebView bannerWebView;
    private NetworkConnectivityListener networkListener;
    /**
     * Image URLs handed to the lazy adapters; a session page replaces the array with its matched
     * speakers' image URLs.
     */
    String[] urls = new String[] {};
    String[] speakersIDs;
    static Animation animShowin,animShowout, animShowrightin,animShowrightout;
    /**
     * Text size of each side-index letter, passed to setTextSize.
     */
    int ALPHA_HEIGHT = 12;
    static EditText edtText;
    /**
     * Entries from createIndex: letter, number of speakers in earlier sections, and header
     * position counting one header per section.
     */
    ArrayList<Object[]> indexList;
	/**
	 * Last touch position on the side index, written by its touch listener.
	 */
	static private float sideIndexX;
	static private float sideIndexY;
	int indexListSize;
	int sideIndexHeight;
	ImageView speakerImage;
	/**
	 * Index of the next banner to load; wraps to 0 after the last banner.
	 */
	int imgNo = 0;
	/**
	 * When true, callSpeakerDetails animates the session page out instead of the list screen; it
	 * is reset after that one use.
	 */
	boolean viewFromSessionDetail;
	
	/**
	 * The context must be the GridHome activity: it is cast to both Activity and GridHome, and
	 * either cast throws ClassCastException for any other context.
	 */
	public SpeakerHandler(Context context)
	{
		this.context = context;
		activity = (Activity) context;
		gridHome = (GridHome) context;
	}
	
	/**
	 * Only adapters built after this call receive the array; callSessoinDetails later replaces it.
	 */
	public void setUrls(String[] url)
	{
		this.urls=url;
	}
    /**
     * Rebuilds the whole speaker list screen on every message; nothing in the message is read
     * beyond the superclass call. In order it inflates the layout, sets heading and hint, starts
     * the banner, applies the theme, records a SPEAKER_LIST_VIEW row, builds the side index and
     * the sections, and finally replaces everything in GridHome.frmlayout with the new view.
     */
    @SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflator.inflate(R.layout.exhibitor_main_layout, null);
		TextView txt = (TextView) view.findViewById(R.id.main_heading);
		edtText = (EditText) view.findViewById(R.id.exhibitor_filter_edtTxt);
		// A non-empty displayName from GridHome replaces the fixed "Speakers" heading and search
		// hint.
		if(!GridHome.displayName.equals(""))
		{
			txt.setText(GridHome.displayName);
			edtText.setHint("Search " + GridHome.displayName);
		}
		
		else
		{
			txt.setText("Speakers");
			edtText.setHint("Search Speakers");
		}
		
        try
        {
        bannerWebView = (WebView) view.findViewById(R.id.bannerImageViewId);
        bannerWebView.setOnTouchListener(this);
        // Each run loads the banner at imgNo, advances imgNo with wraparound and reschedules
        // itself in 15 seconds; with three banners the order is 0, 1, 2, 0 and so on. With an
        // empty banner list the web view is hidden and the runnable is not reposted, so rotation
        // ends.
        bannerRotation=new Runnable() {			
   			@Override
   			public void run() {

				if(!GridHome.BannerListElement.equals(null) && !GridHome.BannerListElement.isEmpty()){		
		    		 bannerUrl = GridHome.BannerListElement.get(imgNo).getImage_url();
		    		 Log.e("Banner url...",bannerUrl);
		    		 // The constructor does the loading and records imgNo in bannerIndex before
		    		 // the increment below, so a touch resolves to the banner on screen.
		    		 new BannerWebViewTask(); 
		    		 imgNo++;
		    		 if(imgNo>=GridHome.BannerListElement.size())
				    	{
		    			 imgNo=0;
				    	}
		    		 bannerWebView.postDelayed(bannerRotation, 15000);
							
				}
				else{
						bannerWebView.setVisibility(View.GONE);
					}
   			}
   		};
   		// The first rotation runs 2 seconds after the screen is built; any exception while wiring
   		// the banner is only logged.
   		bannerWebView.postDelayed(bannerRotation, 2000);
		}
		catch(Exception e)
    		{
    			Log.e("Execption in loading in banner list", "NO record for bannder...");
    		}
		
		
		View speakerHeaderId = (View)view.findViewById(R.id.speakerHeaderId);
		try {
			// When GridHome has no header drawable the layout default stays; the empty catch keeps
			// the default on any exception too.
			if(!GridHome.app_header_image_BD.equals(null))
			{
				speakerHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
		
		View speakerLayoutId = (View)view.findViewById(R.id.speakerLayoutId);
		try {
			// A colour code of 0 means no override, so the layout's own background stays.
			if(GridHome.appBgColorCode!=0)
			{
				speakerLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
			}
			catch(Exception e)
			{
				// use default
				Log.e("Execption in app_background_image_BD image...", e.toString());
			}
		
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(activity);
		// Records a SPEAKER_LIST_VIEW row with the attendee id, event id, device id and current
		// timestamp; the returned row id is only logged.
		long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "SPEAKER_LIST_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..",""+res);
		
        sessionHandler=new Handler();
		// add text change listener to ui element
		edtText.addTextChangedListener(filterTextWatcher);
		
		animShowin = AnimationUtils.loadAnimation(context, R.anim.slide_in);
		animShowout = AnimationUtils.loadAnimation(context, R.anim.slide_out);
		animShowrightin = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		animShowrightout = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		
		Button eventHome = (Button) view.findViewById(R.id.exhibitorEventListBtn);
		try {
			if(!GridHome.app_dashboard_button.equals(null))
			{
			
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
		// Leaving for the dashboard clears addButtonBooleanFromSpeaker, starts GridHome, finishes
		// this activity and plays the right-slide transition.
		eventHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("eventlistbtn", "         eventlistbtn");
				try {
					SpeakerHandler.addButtonBooleanFromSpeaker=false;
					Intent intent = new Intent(context, GridHome.class);
					context.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		frmLayout = (FrameLayout) view.findViewById(R.id.exhibitorFrameLayout);

			// The side index must be built from the same letter list, in the same order, as the
			// section loop below, because each letter click turns its entry into a list position.
			indexList = createIndex(SpeakerDataProcessor.charList);
			viewMain = layoutInflator.inflate(R.layout.exhibitor_frame_layout_child, null);
	    
    	sideIndex = (LinearLayout) viewMain.findViewById(R.id.sideIndex);
    	// The side index is 30 pixels wide and fills its parent's height.
    	LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.FILL_PARENT);
    	sideIndex.setLayoutParams(layoutParam);
    	sideIndexHeight = GridHome.frmlayout.getHeight();
    	Log.i("view "+view.getHeight(), ""+view.getHeight());

    	sideIndex.removeAllViews();
		indexListSize = indexList.size();
		Log.i("sideIndex.getHeight() "+sideIndex.getHeight(), ""+sideIndex.getHeight());
		Math.floor(sideIndex.getHeight()/10);
		
		// For a non-empty index the division is n / n = 1, so every letter gets a view; for an
		// empty index it throws ArithmeticException, delta stays 0 and the loop below does not run
		// because 1 <= 0 is false.
		int tmpIndexListSize = indexListSize;
		double delta = 0;
		try {
			 delta = indexListSize / tmpIndexListSize; // derive the increment to go through all elements
		} catch (Exception e) {
			e.printStackTrace();
		}
		// i counts from 1 to n, and i - 1 is the zero-based entry being drawn.
		for(double i = 1; i <= indexListSize; i+=delta) {
			Object[] tmpIndexItem = indexList.get((int)i -1);
				final	int index = ((int)i -1);
			// Slot 1 of the entry: the number of speakers in all earlier sections.
			final int elem = Integer.parseInt(tmpIndexItem[1].toString());

			String tmpLetter = tmpIndexItem[0].toString();
			TextView tmpTV = new TextView(context);
			SpannableString boldLetter=SpannableString.valueOf(tmpLetter);
			boldLetter.setSpan(new StyleSpan(Typeface.BOLD),0,boldLetter.length(),0);
			tmpTV.setText(boldLetter);
			 tmpTV.setTextColor(R.color.black);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(ALPHA_HEIGHT);
			tmpTV.setClickable(true);
			// index + elem is this letter's header row in the sectioned list, because every
			// earlier section adds its speakers plus one header. Example: A with 3 speakers and B
			// with 2; B has index 1 and elem 3, so selection 4, which is B's header (A header 0, A
			// speakers 1 to 3).
			tmpTV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					list.setSelection(index + elem);
				}
			});
			TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1.0f);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}
		
    	// set on touch listener to the whole view
		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch unconsumed, so the letter views still receive their
			// clicks.
			public boolean onTouch(View v, MotionEvent event) {
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				
				return false;
			}
		});


		// A new sectioned adapter is made on every message, replacing the previous one.
		adaptersep=new SeparatedListAdapter(context);
		viewSearch = layoutInflator.inflate(R.layout.exhibitor_frame_layout_search_child, null);
		searchList = (ListView) viewSearch.findViewById(R.id.exhibitorSearchList);
		
		list=(ListView) viewMain.findViewById(R.id.exhibitorList);
		
		for(int i = 0; i < SpeakerDataProcessor.charList.size(); i++)
    	{
    		
			// Letters with no entry in speakerMap get no section.
			if(SpeakerDataProcessor.speakerMap.get(SpeakerDataProcessor.charList.get(i)) != null)
			{
				Comparator<SpeakerData> lastNameSort = new Comparator<SpeakerData>()// Sort the Speakers by last name
				{
					@Override
					public int compare(SpeakerData object1, SpeakerData object2) 
					{
						return object1.getLast_name().compareTo(object2.getLast_name());
					}
				};
				// Sorts the shared list inside speakerMap in place, so every later reader of the
				// map sees last-name order; String.compareTo is case-sensitive, so lower-case last
				// names sort after all upper-case ones.
				Collections.sort(SpeakerDataProcessor.speakerMap.get(SpeakerDataProcessor.charList.get(i)), lastNameSort);
		// adapter ends up holding only the last letter's adapter, and that is the one the search
		// text watcher asks for a filter.
		adapter = new SpeakerLazyAdapter(activity,urls,SpeakerDataProcessor.speakerMap.get(SpeakerDataProcessor.charList.get(i)));
		Log.e("ssssssss", "nnnnnnnnnn   "+SpeakerDataProcessor.charList.get(i));
		// Sections keep the order they are added because SeparatedListAdapter stores them in a
		// LinkedHashMap.
		adaptersep.addSection(SpeakerDataProcessor.charList.get(i), adapter);
		}
    	}

		list.setAdapter(adaptersep);
		
		list.setOnItemClickListener(	
			new OnItemClickListener() 
			{
				@Override
                //Item Click Listener
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
                {
					// For a speaker row the sectioned adapter's getItem returns the SpeakerData;
					// header rows are disabled by isEnabled, so the list delivers no clicks for
					// them.
					adata = (SpeakerData) arg0.getAdapter().getItem(arg2);
					callSpeakerDetails(adata);
                }
            });
		// viewMain goes into this screen's inner frame, and the screen itself replaces whatever
		// GridHome's shared frame held.
		frmLayout.removeAllViews();
		frmLayout.addView(viewMain);
		
		GridHome.frmlayout.removeAllViews();
        GridHome.frmlayout.addView(view);
	}
    
    /**
     * Text watcher for filtering the speakers list
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // Every change of the search text re-runs the filter of the last section adapter; before
        // handleMessage has built one, typing does nothing.
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	if(adapter != null)
        	adapter.getFilter().filter(s);
        }
			
    };
   
		/**
		 * Builds one entry per letter: slot 0 the letter, slot 1 the speakers in earlier sections,
		 * slot 2 the header position counting one header per section. Example: A with 3 and B with
		 * 2 speakers give [A, 0, 0] and [B, 3, 4]. A letter missing from speakerMap throws
		 * NullPointerException at the size call.
		 */
		private ArrayList<Object[]> createIndex(ArrayList<String> strArr){
	    	ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
	    	Object[] tmpIndexItem = null;
	    	
	    	int itemPosition = 0;
	    	int tempItemPostion = 0;
		    for(int j = 0; j < strArr.size(); j++){
		    	String currentLetter =strArr.get(j);
	    		tmpIndexItem = new Object[3];
	    		tmpIndexItem[0] = currentLetter;
	    		tmpIndexItem[1] = tempItemPostion;
	    		tmpIndexItem[2] = itemPosition;
	    		itemPosition += SpeakerDataProcessor.speakerMap.get(currentLetter).size()+1;
				tempItemPostion += SpeakerDataProcessor.speakerMap.get(currentLetter).size();
			    tmpIndexList.add(tmpIndexItem);
		    } // end of outer for loop
		    
		    return tmpIndexList;
	    } 
		
  /**
    * Shows the login page view
    */
   private void callLoginPage()
   {
	   // Replaces the speaker detail page with a newly inflated login page; its back button
	   // re-adds viewInner, so viewInner must be the page that opened it.
	   GridHome.loginView=layoutInflator.inflate(R.layout.loginpage, null);
	   viewInner.startAnimation(GridHome.animShowout);
	   GridHome.frmlayout.removeAllViews();
	   GridHome.frmlayout.addView(GridHome.loginView);
	   GridHome.loginView.startAnimation(GridHome.animShowin);
	   
	   View loginHeaderId = (View)	   GridHome.loginView.findViewById(R.id.loginHeaderId);
	   try {
			if(!GridHome.app_header_image_BD.equals(null))
			{
				loginHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
	   
	   View loginMainLayoutId = (View)GridHome.loginView.findViewById(R.id.loginMainLayoutId);
		try {
			if(GridHome.appBgColorCode!=0)
			{
				loginMainLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
			}
			catch(Exception e)
			{
				// use default
				Log.e("Execption in app_background_image_BD image...", e.toString());
			}
	   
	   final EditText userName = (EditText)GridHome.loginView.findViewById(R.id.userName);
	   final EditText pwd = (EditText)GridHome.loginView.findViewById(R.id.pwd);
	   final Button loginBtn = (Button)GridHome.loginView.findViewById(R.id.loginBtn);
	   final Button loginBackButton = (Button)GridHome.loginView.findViewById(R.id.loginBackButton);
	   
	   // The default back drawable is set first so it remains when GridHome supplies no theme
	   // drawable.
	   loginBackButton.setBackgroundResource(R.drawable.btn_back);
	   try {
			if(!GridHome.app_back_button.equals(null))
			{
				loginBackButton.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
	   
	   
	   loginBackButton.setOnClickListener(
               new View.OnClickListener() {
           	    	@Override
       				public void onClick(View v) {
           	    		GridHome.loginView.startAnimation(GridHome.animShowrightout);
           	    		GridHome.frmlayout.removeAllViews();
           	    		GridHome.frmlayout.addView(viewInner);
           	    		viewInner.startAnimation(GridHome.animShowrightin);
       				}
                           }
       );
	   
	   loginBtn.setOnClickListener(
               new View.OnClickListener() {
           	    	@Override
       				public void onClick(View v) {
           	    		final String userNmVal = userName.getText().toString();
           	    		final String pwdVal = pwd.getText().toString();
           	    		// Both fields must be non-empty; otherwise a toast is shown and no request
           	    		// is sent.
           	    		if(!(userNmVal.length() > 0 && pwdVal.length() > 0))
           	    		{
           	    			Toast.makeText(context, "Filed Can not be Blanked", Toast.LENGTH_LONG).show();
           	    		} else {
           	    			prodressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
           	    			// The login POST runs on a new thread, and every UI change it makes is
           	    			// posted through hand.
           	    			new Thread()
           	    			{
           	    				public void run()
           	    				{
           	    					// Form fields for login.php: email, confirmation code as the
           	    					// password, event id, a fixed organization id, device id,
           	    					// device token and platform name.
           	    					ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
           	    					nvp.add(new BasicNameValuePair("email_address", userNmVal));
           	    					nvp.add(new BasicNameValuePair("confirmation_code", pwdVal));
           	    					nvp.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
           	    					nvp.add(new BasicNameValuePair("organization_id", "17"));
           	    					nvp.add(new BasicNameValuePair("device_id", ConstantData.DEVICEID));
           	    					nvp.add(new BasicNameValuePair("device_token", ConstantData.DEVICETOKEN));
           	    					nvp.add(new BasicNameValuePair("device", "android"));
           	    					// When offline no request is made and eventResult keeps its
           	    					// earlier value, which starts empty.
           	    					if(ConstantData.isConnected)
           	    					{
               	    					eventResult = gridHome.httpPostRequest(ConstantData.SERVER_URL+"login.php?format=json", nvp);
           	    					}
           	    					Log.i("eventResult", "eventResult " +eventResult);
           	    					try
           	    					{
           	    						
	        	    					JSONObject json = new JSONObject(eventResult);
	        	    					int statusCode = json.getInt("status_code");
	        	    					// A parsed status_code of 1 is treated as rejected
	        	    					// credentials; any other parsed code takes no action in
	        	    					// this branch.
	        	    					if(statusCode == 1)
	        	    					{
	        	    						hand.post(new Runnable() 
	        	    						{
	        	    							public void run() 
	        	    							{
	        	    								if(prodressDialog != null && prodressDialog.isShowing())
	        	    	    	   	    					prodressDialog.cancel();
	        	    								Toast.makeText(context, "Username and password is wrong.", Toast.LENGTH_LONG).show();
	                   	    					}
	                   	    				});
	        	    					}
           	    						
           	    					} catch (JSONException e) 
           	    					{
           	    						// A response that throws JSONException, including an empty
           	    						// string, ends here. If connected and the response is
           	    						// non-empty, it is stored under "info" and the message
           	    						// page opens; otherwise the offline message is shown.
           	    						e.printStackTrace();
           	    						hand.post(new Runnable() 
		        	    				{
		        	    							public void run() 
		        	    							{
		        	    								if(prodressDialog != null && prodressDialog.isShowing())
		        	    	    	   	    					prodressDialog.cancel();
		        	    								if(ConstantData.isConnected && !eventResult.equals(""))
		        	    								{
		        	    									// An existing "info" entry is kept, so only the
		        	    									// first stored response is saved.
		        	    									if(GridHome.userpref.getString("info", null) == null)
		        	    									{
	    	    											SharedPreferences.Editor ed = GridHome.userpref.edit();
		        	    	    								ed.putString("info", eventResult);
		        	    	    								ed.commit();
			        	    								}
		        	    									
		        	    									
		        	    									callSendMessageAfterLogin();
		        	    								}
		        	    								else
		        	    								{
		        	    									gridHome.showMessage("Connection Unavailable", " Some features of the app may not be available!");
		        	    								}
		        	    								
		        	    								
	        	    							}
	        	    				});
           	    					}
           	    				}
           	    			}.start();
           	    			
           	    		}        	    		
           	    		
           	    	}
                           }
       );
	   
   
   }
   
   /**
    * Call send Message after login
    */
  private void callSendMessageAfterLogin()
     {
	  // Shows the send-message web page for the speaker in adata; adata must already be set, as
	  // the detail pages do, because its attendee id becomes the receiver id.
	  final View messageView=layoutInflator.inflate(R.layout.messages,null);
	    mesWebView = (WebView) messageView.findViewById(R.id.message_webview);

	  	GridHome.frmlayout.removeAllViews();
	  	GridHome.frmlayout.addView(messageView);
	  	
	  	TextView mesTitle = (TextView) messageView.findViewById(R.id.abt_heading);
	  	mesTitle.setText("Send Message");
	  	View messageHeaderId = (View)messageView.findViewById(R.id.messageHeaderId);
	  	try {
				if(!GridHome.app_header_image_BD.equals(null))
				{
					messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
					Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
				}
				}
				catch(Exception e)
				{
					// use default
				}
	  	
	  	View messageLayoutId = (View)messageView.findViewById(R.id.messageLayoutId);
	  	try {
				if(GridHome.appBgColorCode!=0)
				{
					messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
					Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
				}
				}
				catch(Exception e)
				{
					// use default
					Log.e("Execption in app_background_image_BD image...", e.toString());
				}
	  	
	  	final Button web_back_button= (Button) messageView.findViewById(R.id.web__back_btn);
	  	 try {
				if(!GridHome.app_back_button.equals(null))
				{
					web_back_button.setBackgroundDrawable(GridHome.app_back_button);
					Log.e("Changed the back button at run time","Changed the back button at run time");
				}
				}
				catch(Exception e)
				{
					// use default
				}
	  	web_back_button.setOnClickListener(
                  new View.OnClickListener() {
              	    	@Override
          				public void onClick(View v) {
      	                        // Back first steps through the web view's history; only when none
      	                        // is left does it close the dialog and return to viewInner.
      	                        if (mesWebView != null && mesWebView.canGoBack())
      	                        	mesWebView.goBack();
      	                        else if(!mesWebView.canGoBack()){
      	                        	if (prodressDialog != null) 
      	              				{
      	              					prodressDialog.dismiss();
      	              					prodressDialog=null;
      	              				}
      	                        	messageView.startAnimation(GridHome.animShowrightout);
      	        	        		GridHome.frmlayout.removeAllViews();
      	        	        		GridHome.frmlayout.addView(viewInner);
      	        	        		viewInner.startAnimation(GridHome.animShowrightin);
      	        	        		
      	                        }
          				}
                              }
          );
	  	
	  	 String event_id=ConstantData.EVENT_Id;
	  	 String speaker_id=adata.getAttendee_id();
	  	
	   // Example: attendee id 5 and event id 9 give BASE_URL followed by
	   // events/sendmessage.php?reciever_id=5&event_id=9.
	   editUrl=ConstantData.BASE_URL+"events/sendmessage.php?reciever_id="+speaker_id+"&event_id="+event_id;
	   Log.e("Send message url...", editUrl);
	   try{
	   		// The dialog opens before WebViewTask starts, and the web client's onPageFinished
	   		// dismisses it once the page has loaded.
	   		prodressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
		   	new WebViewTask().execute();
		   	mesWebView.requestFocus(View.FOCUS_DOWN);
	   		}
	   	catch(Exception e)
	   	{
	   		Log.e("Error in Message",e.toString());
	   		if (prodressDialog.isShowing()) {
	             prodressDialog.dismiss();
	 	    }
	   	}
       
     }
  
   /**
    * Shows the details of the given speaker
    * @param adata
    */
   @SuppressWarnings("unchecked")
public void callSpeakerDetails(final SpeakerData adata)
   {
	   // Builds the detail page for one speaker into viewInner and swaps it in. The search result
	   // click inside SpeakerNameFilter repeats the same steps inline, so a change to this page
	   // needs the same change there.
	   viewInner = layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);
	   
	   boolean toShowContentInfo = false;
	   
	   Date date = new Date();
	   ReportDataProcessor rdp = new ReportDataProcessor(activity);
		long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "SPEAKER_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..",""+res);
		
	   InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	   // Hides the keyboard raised by the search box; edtText must already have been set by
	   // handleMessage.
	   imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
	   
	   	TextView txt1 = (TextView)viewInner.findViewById(R.id.att_details_name);
	   	// Any failure reading a field is swallowed, leaving that view with its layout default.
	   	try {if(!adata.getFirst_name().equals(null) || !adata.getLast_name().equals(null))
	   		txt1.setText(adata.getFirst_name()+" "+adata.getLast_name());	   	
	   	} catch (Exception e) {}
	   	
	   	
	    try {
	    txt1 = (TextView)viewInner.findViewById(R.id.att_details_company);
	   	// An empty company or title hides its view instead of leaving a blank line.
	   	if(!adata.getCompany().equals(""))
	   		txt1.setText(adata.getCompany());
	   	else
	   		txt1.setVisibility(View.GONE);
	    } catch (Exception e) {}
	   	
	   	try {
	   	txt1 = (TextView)viewInner.findViewById(R.id.att_title);
	   	 if(!adata.getTitle().equals(""))
	   		txt1.setText(adata.getTitle());
	   	 else
	   		 txt1.setVisibility(View.GONE);
	   	} catch (Exception e) {}
	   	 
	   	try {
	   	txt1 = (TextView)viewInner.findViewById(R.id.att_Bio);
		   	// The bio's HTML is reduced to plain text; an empty bio leaves the layout's text in
		   	// place.
		   	if(!adata.getBio().equals(""))
		   	 txt1.setText(Html.fromHtml(adata.getBio()).toString());
		}
	    catch(Exception e)
		{
		}
	    
	    	try {
	   	 txt1 = (TextView)viewInner.findViewById(R.id.att_email);
	   	 View emailLayoutId = (View)viewInner.findViewById(R.id.emailLayoutId);
	   	 if(!adata.getEmail().equals(""))
	   	 {
	   		txt1.setText(adata.getEmail());
	   		// toShowContentInfo becomes true when email or phone is present; when neither is, the
	   		// contact heading below is hidden too.
	   		toShowContentInfo = true;
	   	 }
	   	 else
	   	 {
	   		 txt1.setVisibility(View.GONE);
	   		 emailLayoutId.setVisibility(View.GONE);
	   	 }
	    } catch (Exception e) {}
	   	 
	    try {
	   	 txt1 = (TextView)viewInner.findViewById(R.id.att_primary_phone);
	   	 View phoneLayoutId = (View)viewInner.findViewById(R.id.phoneLayoutId);
	   	 if(!adata.getPrimary_phone().equals(""))
	   	 {
	   		 txt1.setText(adata.getPrimary_phone());
	   		 toShowContentInfo = true;
	   	 }
	   	 else
	   	 {
	   		txt1.setVisibility(View.GONE);
	   		phoneLayoutId.setVisibility(View.GONE);
	   	 }
	    } catch (Exception e) {}
	    
	    if(!toShowContentInfo)
	    {
	        TextView contactInfoTxtId = (TextView)viewInner.findViewById(R.id.contactInfoTxtId);
	        contactInfoTxtId.setVisibility(View.GONE);
	    }
	    
	    View attendeeDetailasHeaderId = (View)viewInner.findViewById(R.id.attendeeDetailasHeaderId);
		try {
					if(!GridHome.app_header_image_BD.equals(null))
					{
						attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
						Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
					}
					}
					catch(Exception e)
					{
						// use default
					}
			
		View attendeeDetailasLayoutId = (View)viewInner.findViewById(R.id.attendeeDetailasLayoutId);
			try {
				if(GridHome.appBgColorCode!=0)
				{
					attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
					Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
				}
				}
				catch(Exception e)
				{
					// use default
					Log.e("Execption in app_background_image_BD image...", e.toString());
				}
	    
	    
	    try {
		    // The message button is made visible unless enable_messaging is exactly "n"; in that
		    // case its layout visibility applies.
		    if(!adata.getEnable_messaging().equals("n"))
		    	{
		    		Button sendMessageButton=(Button)viewInner.findViewById(R.id.sendMessageButton);
		    		sendMessageButton.setVisibility(View.VISIBLE);
		    	}
	    	} catch (Exception e) {}
	    
	     
	    Button sendMessage=(Button)viewInner.findViewById(R.id.sendMessageButton);
	    sendMessage.setOnClickListener(
                new View.OnClickListener() {
            	    	@Override
        				public void onClick(View v) {
   	    					// Reloads the userdetails preferences; no "info" entry means no login
   	    					// yet, so the login page opens before the message page.
   	    					GridHome.userpref = gridHome.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        					if(GridHome.userpref.getString("info", null) == null)
        						callLoginPage();
        					else
        						callSendMessageAfterLogin();
        					
        				}
                            }
        );
	    
	    try {
	    	// Calling equals on a null sessionId throws, and that exception is the null test that
	    	// hides the session section.
	    	adata.sessionId.equals(null);
	    } catch ( Exception e) {
	    	View session_name_title_layout = (View)viewInner.findViewById(R.id.sessionLayoutId);
			session_name_title_layout.setVisibility(View.GONE);
			Log.e("no Value of Session", "Session list is null");
	    }
	    
	    Button btn = (Button)viewInner.findViewById(R.id.attendee_back_btn);
		 try {
				if(!GridHome.app_back_button.equals(null))
				{
					btn.setBackgroundDrawable(GridHome.app_back_button);
					Log.e("Changed the back button at run time","Changed the back button at run time");
				}
				}
				catch(Exception e)
				{
					// use default
				}
	    btn.setOnClickListener(
                new View.OnClickListener() {
            	    	@Override
        				public void onClick(View v) {	
							// Back returns to the list screen: viewMain goes back into the inner
							// frame, then view back into GridHome's frame.
							viewInner.startAnimation(GridHome.animShowrightout);
			    			frmLayout.removeAllViews();
			    			frmLayout.addView(viewMain);
			    			
			    			GridHome.frmlayout.removeAllViews();
			    	        GridHome.frmlayout.addView(view);
				    		view.startAnimation(GridHome.animShowrightin);
        				}
                            }
        );
		

	    final ArrayList<String> sessionData_list=new ArrayList<String>();
	    sessionsListForSpeaker = new ArrayList<ScheduleData>();
	    try {
	    	// Copies the speaker's session ids; a null array is logged and leaves the list empty.
	    	for(int i=0;i<adata.getSessionId().length;i++)
	    	sessionData_list.add(adata.getSessionId()[i]);
	    } catch (Exception e) {
	    	Log.e("Error on Fetching SessionData List", e.toString());
		}
	    
	    if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0)
	    {
	    	sessionsListForSpeaker.clear();
	    	// For each session id only the first matching schedule entry is added, so sessions
	    	// appear in the speaker's id order and ids with no match are dropped.
	    	for(int i=0;i<sessionData_list.size();i++)
		     {
		     	for(int j=0;j<GridHome.scheduleList.size();j++)
		     	{
		     		if(sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id()))
		     		{
		     			sessionsListForSpeaker.add(GridHome.scheduleList.get(j));
		     			Log.e("ifffffff","ifffffffff  iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
		     			break;
		     		}
		     		
		     	}
		     					
		    }
	    }
	    
		ListView listvw=(ListView) viewInner.findViewById(R.id.sessionsList);
        ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(activity, urls, sessionsListForSpeaker);
        listvw.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(listvw);
        listvw.setOnItemClickListener(
    	    new OnItemClickListener() 
    	    {
    	        @Override
                //Item Click Listener
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
                {
    	        	// position indexes sessionsListForSpeaker, which callSessoinDetails reads
    	        	// directly.
    	        	callSessoinDetails(position);
                }
            }
        );
        
        // Animates out whichever page is showing: the session page when entered from it, otherwise
        // the list screen. The flag is cleared so the next entry from the list takes the else
        // branch.
        if(viewFromSessionDetail)
        {
        	viewSessionDetials.startAnimation(GridHome.animShowout);
			GridHome.frmlayout.removeAllViews();
			GridHome.frmlayout.addView(viewInner);
			ConstantData.currentPage = "SpeakerDetails";
			viewInner.startAnimation(GridHome.animShowin);
			viewFromSessionDetail = false;
        }
        else
        {
        	view.startAnimation(GridHome.animShowout);
			GridHome.frmlayout.removeAllViews();
			GridHome.frmlayout.addView(viewInner);
			ConstantData.currentPage = "SpeakerDetails";
			viewInner.startAnimation(GridHome.animShowin);
        }
	    
	    hand.post(new Runnable(){
	    	public void run()
	    	{
	    		// Posted so it runs after the page swap; the image URL is BASE_URL, the fixed path
	    		// and the speaker's relative image URL joined together.
	    		String image=ConstantData.BASE_URL+"conf/v1/main"+adata.getImageURL();
			 	if(!image.equals(""))
			 	{
			 		// speakerImage must be set before getBitmap, which captures it as the target.
			 		speakerImage = (ImageView)viewInner.findViewById(R.id.att_details_img);
			 		getBitmap(image.trim());
			 	}
	    	}
	    });

   }
   
   /**
    * Downloads and decodes the image on a new thread, then posts setImageBitmap through hand. The
    * target is captured from speakerImage at call time, so a later detail page does not receive
    * this bitmap. A null or empty URL does nothing, network errors are only printed, and an
    * undecodable stream posts a null bitmap.
    */
   public void getBitmap(final String strng)
   {
	   final ImageView image = speakerImage;
	   if(strng != null && !strng.equals(""))
	   {
		   new Thread()
		   {
			   public void run()
			   {
				   try {
					   InputStream in;
					   Log.i("url$$$$", strng);
					   URL url = new URL(strng);
					   in = (InputStream) url.getContent();
					   final Bitmap b = BitmapFactory.decodeStream(in);
					   hand.post(new Runnable()
					   {
						   public void run()
						   {
							   image.setImageBitmap(b);
						   }
					   });
				   } catch (MalformedURLException e) {
					   e.printStackTrace();
				   } catch (IOException e) {
					   e.printStackTrace();
				   }
			   }
		   }.start();
	   }
   }
   
   /**
    * SessionList item Click Method
    * @param positon
    */
  public void callSessoinDetails(final int positon)
  {
	  // Builds the session page for sessionsListForSpeaker at positon, fills sh's name, id and
	  // saved flag, lists the session's speakers and map links, then swaps it in over viewInner.
	  // positon must be within the list built by the last speaker page.
	  viewSessionDetials = layoutInflator.inflate(R.layout.session_layout_particular, null);
	   TextView txt = (TextView)viewSessionDetials.findViewById(R.id.session_name);
	   txt.setTypeface(ConstantData.typeface, Typeface.BOLD);
	   txt.setText(sessionsListForSpeaker.get(positon).getName());
	   
	   View sessionHeaderId = (View)viewSessionDetials.findViewById(R.id.sessionHeaderId);
	   try {
			if(!GridHome.app_header_image_BD.equals(null))
			{
				sessionHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
		
	   View sessionLayoutId = (View)viewSessionDetials.findViewById(R.id.sessionLayoutId);
		try {
			if(GridHome.appBgColorCode!=0)
			{
				sessionLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
			}
			catch(Exception e)
			{
				// use default
				Log.e("Execption in app_background_image_BD image...", e.toString());
			}
	   
	   
	   sdata=sessionsListForSpeaker.get(positon);
	  
	   addButtonBooleanFromSpeaker=true;
	   try {
			// Reloads saved session ids from the database; on failure an open database is closed
			// and the earlier list stays.
			ScheduleHandler.savedSessionIDList=new ScheduleHandler(context).getStringFromDB();
			} catch (Exception e) {
				 Log.i("sql exception ", "in saved session list");
				if(ScheduleHandler.db != null && ScheduleHandler.db.isOpen())
					ScheduleHandler.db.close();
			}
	   sh.session_name=sessionsListForSpeaker.get(positon).getName();
	   TextView txt2 = (TextView)viewSessionDetials.findViewById(R.id.session_time);
	   try {
	   	 // The same null test by exception: a session with no speaker array hides the speaker
	   	 // heading.
	   	 sdata.getSpeakes().equals(null);
	     } catch (Exception e) {
	    	TextView speakerTitle = (TextView)viewSessionDetials.findViewById(R.id.speakerTitle);
		    speakerTitle.setVisibility(View.GONE);
		   }
	   TextView session_description = (TextView)viewSessionDetials.findViewById(R.id.session_description);
	   // An empty summary hides the description heading.
	   String sess_des = sessionsListForSpeaker.get(positon).getSummary().replace("<br />", "\n");
	   if(sess_des.equals(""))
		   {
		   	TextView speaker_des_Title = (TextView)viewSessionDetials.findViewById(R.id.session_description_title);
	   		speaker_des_Title.setVisibility(View.GONE);
		   }
	   // Tags become text: <ul> and both <br> forms become newlines, <li> becomes a tab and
	   // asterisk, </li> a newline, and </ul> and </ui> are removed.
	   String newDes=sess_des.replace("<ul>", "\n");
	   		newDes=newDes.replace("<br />", "\n");
	   		newDes=newDes.replace("<br/>", "\n");
	   		newDes=newDes.replace("</ul>", "");
	   		newDes=newDes.replace("</ui>", "");
	   		newDes=newDes.replace("<li>", "\t*");
	   		newDes=newDes.replace("</li>", "\n");
	   	session_description.setText(newDes);
	   	
	   	try {
               // The session's speaker names are appended to speakersListFromList; a null array is
               // caught and logged.
               if (sessionsListForSpeaker.get(positon).getSpeakes().length != 0) {
                     for (int i = 0; i < sessionsListForSpeaker.get(positon).getSpeakes().length; i++)
                     {
                           speakersListFromList.add(sessionsListForSpeaker.get(positon).getSpeakes()[i]);
                     }
              }
        } catch (Exception e) {
               Log.e("Speaker sessionsListForSpeaker is empty..", e.toString());
        }
	   	
	   	sh.sess_id=sessionsListForSpeaker.get(positon).getSession_id();
	   	Log.e("Session ",sh.sess_id);
	   	txt2.setTypeface(ConstantData.typeface,Typeface.NORMAL);
		// Start and end times parse as yyyy-MM-dd HH:mm:ss; a parse failure leaves that calendar
		// at the current time.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		try {
			cal.setTime( sdf1.parse(sessionsListForSpeaker.get(positon).getStart_time()));
			calend.setTime( sdf1.parse(sessionsListForSpeaker.get(positon).getEnd_time()));
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		long time =cal.getTimeInMillis();
		long timeend=calend.getTimeInMillis();
		// months is indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
		String[] months = new String[12];
		months[0]="Jan";
		months[1]="Feb";
		months[2]="March";
		months[3]="April"; 
		months[4]="May";
		months[5]="June";
		months[6]="July";
		months[7]="Aug"; 
		months[8]="Sep";
		months[9]="Oct";
		months[10]="Nov";
		months[11]="Dec";
		
		int dd=cal.get(Calendar.DAY_OF_MONTH);
		String mm=months[cal.get(Calendar.MONTH)];
		int yy=cal.get(Calendar.YEAR);
		// Example: month index 2, day 5 and year yyyy give "March 5 , yyyy", followed by the start
		// and end hours from ScheduleData.
		String date=mm+" "+dd+" "+","+" "+yy;
	   	txt2.setText(date+", "+sessionsListForSpeaker.get(positon).getStartHour(""+time)+" - "+(sessionsListForSpeaker.get(positon).getEndHour(""+timeend)));
	   	
	   	TextView txt3 = (TextView)viewSessionDetials.findViewById(R.id.session_track);
	   	txt3.setTypeface(ConstantData.typeface,Typeface.NORMAL);
	   	// An empty location hides the line; otherwise it is prefixed with "Location:" with no
	   	// space.
	   	if(sessionsListForSpeaker.get(positon).getLocation().equals(""))
	   	{
	   		txt3.setVisibility(View.GONE);
    	}
	   	else
		{
			txt3.setVisibility(View.VISIBLE);
		   	txt3.setText("Location:"+ sessionsListForSpeaker.get(positon).getLocation());
		}
	   	final Button addSession = (Button) viewSessionDetials.findViewById(R.id.add_session_btn);
		   
		  // The add button is hidden when the selected event's show_schedule_button is "n".
		  if(GridHome.eventList.get(GridHome.index).getShow_schedule_button().equals("n"))
           {
           	addSession.setVisibility(View.GONE);
           }
	   
		// The first saved id equal to this session sets sh.addScheduleBoolean to true and stops;
		// each non-match before it sets false. With an empty saved list the loop does not run and
		// the flag keeps its earlier value.
		for(String savSId:sh.savedSessionIDList)
		{
			if(sdata.getSession_id().equals(savSId))
			{
				sh.addScheduleBoolean=true;
				break;
			}
			else
				sh.addScheduleBoolean=false;
			
		}
	   // The flag picks the on or off drawable for the add button.
	   if(sh.addScheduleBoolean == true)
	   		addSession.setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
	   else
		   addSession.setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);
	   
	   addSession.setOnClickListener(
               new View.OnClickListener() {
					@Override
       				public void onClick(View v) {
           	    		GridHome.userpref = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
           	    		// Login comes first only when event 0 has myschedule_login_enabled "y" and
           	    		// no "info" is stored. LoginPageActivity then starts with the schedule
           	    		// flag and event 0's registration_required.
           	    		if(GridHome.eventList.get(0).getMyschedule_login_enabled().equalsIgnoreCase("y") && GridHome.userpref.getString("info", null) == null)
           	    		{
           	    			Intent loginPageIntent = new Intent(context, LoginPageActivity.class);
           	    			loginPageIntent.putExtra("sch_page", true);
           	    			loginPageIntent.putExtra("registration_required", GridHome.eventList.get(0).getRegistration_required());
           	    			context.startActivity(loginPageIntent);
           	    		}
           	    		else
           	    		{
           	    			addButtonBooleanFromSpeaker=true;
           	    			// Otherwise a new ScheduleHandler adds the session, given the button,
           	    			// the position and the session id.
           	    			new ScheduleHandler(context).callAddSession(v, positon, sh.sess_id.toString());
           	    		}
           	    	}
                              }
          );
	   
	   if(prodressDialog!=null && prodressDialog.isShowing()){
           prodressDialog.dismiss();
         }
	   
	    try {
	    	// Resolves the session's speaker names to SpeakerData by comparing each name with
	    	// "first last" from GridHome.speakerList. The first match wins and its image URL goes
	    	// into urls at the name's index, so unmatched names leave null slots. The name list is
	    	// cleared afterwards so the next session starts empty.
	    	if(!speakersListFromList.isEmpty())
		    {
		    	Log.e("ifffffff","9999999999999999999999999999  "+speakersListFromList.size());
		    	Log.e("ifffffff","8888888888888888888888888888  "+GridHome.speakerList.size());
		    	ArrayList<String> speakersCompanyList=new ArrayList<String>(); 
		    	speakersIDs=new String[speakersListFromList.size()];
		    	urls=new String[speakersIDs.length];
		    	speakersList.clear();
		     if(GridHome.speakerList!=null && GridHome.speakerList.size()>0)
		     {
		     	for(int i=0;i<speakersIDs.length;i++)
		     	{
		     		for(int j=0;j<GridHome.speakerList.size();j++)
		     		{
		     			if(speakersListFromList.get(i).equals(GridHome.speakerList.get(j).getFirst_name()+" "+GridHome.speakerList.get(j).getLast_name()))
		     			{
		     				speakersList.add(GridHome.speakerList.get(j));
		     				Log.e("ifffffff","ifffffffff  iiiiiiiiiiiii"+GridHome.speakerList.get(j));
		     				urls[i]=GridHome.speakerList.get(j).getImageURL();
		     				break;
		     		}
		     		
		     	}
		     		
		    }
		     speakersListFromList.clear();
	   	}
		} } catch (Exception e) {}
	    
	    Comparator<SpeakerData> lastNameSort = new Comparator<SpeakerData>()// Sort the Speakers by last name
		 {
		     public int compare(SpeakerData object1, SpeakerData object2) 
		     {
		    	 return object1.getLast_name().compareTo(object2.getLast_name());
		     }
		 };
		 Collections.sort(speakersList, lastNameSort);
		
	    ListView listvw=(ListView)viewSessionDetials.findViewById(R.id.session_speakers_list);
       SpeakerLazyAdapter adapter = new SpeakerLazyAdapter((GridHome)context, urls, speakersList);
       listvw.setAdapter(adapter);
       Utility.setListViewHeightBasedOnChildren(listvw);
       listvw.setOnItemClickListener(
   	    new OnItemClickListener() 
   	    {
   	        @Override
               //Item Click Listener
               public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
               {
   	    	   // Opening a speaker from here sets viewFromSessionDetail, so callSpeakerDetails
   	    	   // animates this page out.
   	    	   adata = (SpeakerData) arg0.getAdapter().getItem(position);
   	    	   viewFromSessionDetail = true;
   	    	   callSpeakerDetails(adata);
               }
           }
       );
       
       
		TextView resources_Title  = (TextView)viewSessionDetials.findViewById(R.id.resourcesTitleId);
		try {
			List<ScheduleData> sessionMapList = new ArrayList<ScheduleData>();
			sessionMapList.add(sdata);
			if(sessionMapList.isEmpty())
			{
				resources_Title.setVisibility(View.GONE);
			}
			else
			{
			try {
				// The resources heading is hidden when reading or showing sdata's map list throws,
				// for example when that list is null.
				final List<mapList> mapSessoinList = sessionMapList.get(0).getMapListOfSche();
					if(!mapSessoinList.equals(null))
					{
						       ListView sessionsListvw = (ListView) viewSessionDetials.findViewById(R.id.sessions_link_list);
					      	   SessionsLinkAdapter sessionsAdapter = new SessionsLinkAdapter((GridHome) context, urls, mapSessoinList);
					      	   sessionsListvw.setAdapter(sessionsAdapter);
					      	   Utility.setListViewHeightBasedOnChildren(sessionsListvw);
					      	 sessionsListvw.setOnItemClickListener(new OnItemClickListener() {
				                        @Override
				                       //Item Click Listener
				                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) 
				                        {
				                              String map_name = mapSessoinList.get(pos).getMapName();
				                              String map_url = mapSessoinList.get(pos).getMapUrl();
				                              // The param id is the text after the last "=": a URL
				                              // ending in ?id=42 gives "42", and a URL without "="
				                              // gives the whole URL because lastIndexOf returns
				                              // -1.
				                              String mapparam_id = map_url.substring((map_url.lastIndexOf("=") + 1), map_url.length());
				                              Intent mapIntent = new Intent(context, MapWebActivity.class);
				                              mapIntent.putExtra("name", map_name);
				                              mapIntent.putExtra("mapUrl", map_url);
				                              mapIntent.putExtra("MapParamId",mapparam_id);
				                              mapIntent.putExtra("mapintractive", "y");
				                              MapWebActivity.Ismap =true;
				                              context.startActivity(mapIntent);
				                        }
			                   });
					}
			} catch (Exception e) {
				resources_Title.setVisibility(View.GONE);
				}
				if(prodressDialog!=null && prodressDialog.isShowing()){
					prodressDialog.dismiss();
					}
			}
			}
			catch(Exception e)
			{
			        Log.e("Sessions link list is empty..", e.toString());
			}
	   
	   Button backBtn = (Button)viewSessionDetials.findViewById(R.id.session_back_btn);
	   try {
			if(!GridHome.app_back_button.equals(null))
			{
				backBtn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
			}
			catch(Exception e)
			{
				// use default
			}
		
	   backBtn.setOnClickListener(
               new View.OnClickListener() {
           	    	@Override
       				public void onClick(View v) {
           	    		// Back re-adds viewInner, the speaker page this session page was opened
           	    		// from.
           	    		viewSessionDetials.startAnimation(GridHome.animShowrightout);
           	    		GridHome.frmlayout.removeAllViews();
           	    		GridHome.frmlayout.addView(viewInner);
           	    		viewInner.startAnimation(GridHome.animShowrightin);
       				}
                           }
       );
	   // Animates out the speaker page and shows this one; currentPage is "SpeakerDetails" for
	   // both pages.
	   viewInner.startAnimation(GridHome.animShowout);
	   GridHome.frmlayout.removeAllViews();
       GridHome.frmlayout.addView(viewSessionDetials);
    	viewSessionDetials.startAnimation(GridHome.animShowin);
	   ConstantData.currentPage = "SpeakerDetails";
  }
   
   /**
    * Speaker section Lists
    */
   public class SeparatedListAdapter extends BaseAdapter
   {
	   /**
	    * Flattens sections into one list, each a header row followed by its adapter's rows.
	    * Headers use view type 0, and each section's own types are shifted past 0 and past all
	    * earlier sections' types.
	    */
	   public static final int TYPE_SECTION_HEADER = 0;

	   /**
	    * Insertion order is kept, which all the position math relies on; adding an existing name
	    * again replaces its adapter but adds a second header.
	    */
	   public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	   public final ArrayAdapter<String> headers;
	   
	   public SeparatedListAdapter(Context context) 
	   {
		   headers = new ArrayAdapter<String>(context, R.layout.header_exhibitor_sections);
	   }
	   
	   public void addSection(String section, Adapter adapter) 
	   {
		   
		   headers.add(section);
		   sections.put(section, adapter);
	   }
	   
	   /**
	    * Walks the sections, subtracting each size (rows plus one header). Example with A(3) and
	    * B(2): position 0 gives "A", 1 to 3 give A's rows 0 to 2, 4 gives "B", 5 and 6 give B's
	    * rows, and 7 or more returns null.
	    */
	   public Object getItem(int position) 
	   {
		   for (Object section : this.sections.keySet()) 
		   {
			   Adapter adapter = sections.get(section);
			   int size = adapter.getCount() + 1;
			   if (position == 0)
				   return section;
			   if (position < size) return adapter.getItem(position - 1);

			   // otherwise jump into next section
			   position -= size;
		   }
		   return null;
	   }
	   
	   /**
	    * Example: sections of 3 and 2 speakers give 4 + 3 = 7 rows.
	    */
	   public int getCount() 
	   {
		   // total together all sections, plus one for each section header
		   int total = 0;
		   for (Adapter adapter : this.sections.values())
		   {
			   total += adapter.getCount() + 1;
		   }
		   return total;
	   }

	   /**
	    * One type for all headers plus every section's own type count.
	    */
	   @Override
	   public int getViewTypeCount() 
	   {
		   // assume that headers count as one, then total all sections
		   int total = 1;
		   for (Adapter adapter : this.sections.values())
			   total += adapter.getViewTypeCount();
		   return total;
	   }

	   @Override
	   public int getItemViewType(int position) 
	   {
		   // type starts at 1 so section rows never collide with header type 0; a position past
		   // the end returns -1.
		   int type = 1;
		   for (Object section : this.sections.keySet()) 
		   {
			   Adapter adapter = sections.get(section);
			   int size = adapter.getCount() + 1;

			   if (position == 0) return TYPE_SECTION_HEADER;
			   if (position < size) return type + adapter.getItemViewType(position - 1);

			   // otherwise jump into next section
			   position -= size;
			   type += adapter.getViewTypeCount();
		   }
		   return -1;
	   }


	   public boolean areAllItemsSelectable() 
	   {
		   return false;
	   }
	   
	   @Override
	   public boolean isEnabled(int position)
	   {
		   // Header rows report type 0 and are disabled, so the list delivers no clicks for them.
		   return (getItemViewType(position) != TYPE_SECTION_HEADER);
	   }

	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) 
	   {
		   // sectionnum counts the sections passed, so the header view comes from headers at the
		   // same index; addSection fills headers and sections in the same order, which keeps the
		   // two aligned.
		   int sectionnum = 0;
		   for (Object section : this.sections.keySet()) 
		   {
			   Adapter adapter = sections.get(section);
			   int size = adapter.getCount() + 1;

			   if (position == 0) 
			   {
				   TextView view = (TextView) headers.getView(sectionnum, convertView, parent);
				   view.setTypeface(ConstantData.typeface,Typeface.BOLD);
				   return view;
			   }
			   if (position < size) return adapter.getView(position - 1, convertView, parent);

			   // otherwise jump into next section
			   position -= size;
			   sectionnum++;
		   }
		   return null;
	   }

	   @Override
	   public long getItemId(int position)
	   {
		   return position;
	   }
	   
   }
   
   /**
    * Matches every speaker in GridHome.speakerList whose first or last name contains the query,
    * ignoring case, and shows them as one "Searched Results" section in searchList. An empty query
    * switches back to the full sectioned list.
    */
   public class SpeakerNameFilter extends Filter {
	   /**
	    * Written in performFiltering on the filter thread and read in publishResults to choose
	    * between results and the full list.
	    */
	   boolean hasConstraint;
	   HashMap<String , ArrayList<SpeakerData>> filteredMap;
	   
	   
	   
	   @Override
	   protected FilterResults performFiltering(CharSequence constraint) {
		   // NOTE: this function is *always* called from a background thread, and
		   // not the UI thread.
		 constraint = constraint.toString().toLowerCase();
		   // The query was lower-cased just above and each name is lower-cased when compared, so
		   // matching ignores case.
		   FilterResults result = new FilterResults();
		   
		   if(constraint != null && constraint.toString().length() > 0){
			   hasConstraint= true;
			   List<SpeakerData> filterList = new ArrayList<SpeakerData>();
			   // The loop works on a copy of the list, not on GridHome.speakerList itself.
			   List<SpeakerData> copyList = new ArrayList<SpeakerData>(GridHome.speakerList);
			   Collections.copy(copyList, GridHome.speakerList);
			   int l = copyList.size();
	            SpeakerData speaker;
	            for( int i = 0; i < l; i++)
	            {
	               speaker = copyList.get(i);
	               if(speaker.getFirst_name().toLowerCase().contains(constraint) || speaker.getLast_name().toLowerCase().contains(constraint))
	               {
	            	   filterList.add(speaker);
	               }
	            }
	            result.count = filterList.size();
	            result.values = filterList;
			   
		   }else {
			   // An empty query returns results with no values, and publishResults then restores
			   // the main list.
			   hasConstraint= false;
		   }
		 
		   return result;
	   }
	   @SuppressWarnings("unchecked")
		   @Override
	   protected void publishResults(CharSequence constraint, final FilterResults results) {
		   	   
		   if(hasConstraint)
		   {
			   filteredMap = new HashMap<String, ArrayList<SpeakerData>>();
			   // The matches become one section named "Searched Results", sorted by last name.
			   filteredMap.put("Searched Results", (ArrayList<SpeakerData>)results.values );
			   ArrayList<String> alist = new ArrayList<String>();
			   alist.add("Searched Results");
			   Comparator<SpeakerData> lastNameSort = new Comparator<SpeakerData>()// Sort the Speakers by last name
				{
				    public int compare(SpeakerData object1, SpeakerData object2) 
				    {
				   	 return object1.getLast_name().compareTo(object2.getLast_name());
				    }
				};
				Collections.sort(filteredMap.get(alist.get(0)), lastNameSort);
				SpeakerLazyAdapter adapter = new SpeakerLazyAdapter(activity,urls,filteredMap.get(alist.get(0)));
				 SeparatedListAdapter resultsAdapter = new SeparatedListAdapter(context);
				 
				 resultsAdapter.addSection(alist.get(0), adapter);
			        searchList.setAdapter(resultsAdapter);
			        
			        searchList.setOnItemClickListener(	
							new OnItemClickListener() 
							{
								@Override
			                    //Item Click Listener
			                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			                    {
									// arg2 - 1 skips the section header at row 0 and maps the
									// click to the result list; the page built below follows
									// callSpeakerDetails step by step.
									adata = ((ArrayList<SpeakerData>)results.values).get(arg2-1);
									viewInner = new View(context);
									boolean toShowContentInfo = false;
									viewInner = layoutInflator.inflate(R.layout.attendeedetails_learning_main, null);
									
									Date date = new Date();
									   ReportDataProcessor rdp = new ReportDataProcessor(activity);
										long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "SPEAKER_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
										Log.e("Track Inserted result into db..",""+res);
										
									   InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									   imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
										
										
									   	 TextView txt1 = (TextView)viewInner.findViewById(R.id.att_details_name);
									   	 try {
									   	if(!adata.getFirst_name().equals(null) || !adata.getLast_name().equals(null))
									   		txt1.setText(adata.getFirst_name()+" "+adata.getLast_name());
									   	 }
									   	 catch( Exception e)
									   	 {
									   		
									   	 } 
									   	 
									   	
									     try {
									     txt1 = (TextView)viewInner.findViewById(R.id.att_details_company);
									   	if(!adata.getCompany().equals(""))
									   		txt1.setText(adata.getCompany());
									   	else
									   		txt1.setVisibility(View.GONE);
									     } catch (Exception e) {}
									   	
									   	try {
									   	txt1 = (TextView)viewInner.findViewById(R.id.att_title);
									   	 if(!adata.getTitle().equals(""))
									   		txt1.setText(adata.getTitle());
									   	 else
									   		 txt1.setVisibility(View.GONE);
									   	} catch (Exception e) {}
									   	 
									   	try {
									   	txt1 = (TextView)viewInner.findViewById(R.id.att_Bio);
											   	if(!adata.getBio().equals(""))
											   	 txt1.setText(Html.fromHtml(adata.getBio()).toString());
											}
									    catch(Exception e)
										{
										}
									    
									    	try {
									   	 txt1 = (TextView)viewInner.findViewById(R.id.att_email);
									   	 View emailLayoutId = (View)viewInner.findViewById(R.id.emailLayoutId);
									   	 if(!adata.getEmail().equals(""))
									   	 {
									   		txt1.setText(adata.getEmail());
									   		toShowContentInfo = true;
									   	 }
									   	 else
									   	 {
									   		 txt1.setVisibility(View.GONE);
									   		 emailLayoutId.setVisibility(View.GONE);
									   	 }
									    } catch (Exception e) {}
									   	 
									    try {
									   	 txt1 = (TextView)viewInner.findViewById(R.id.att_primary_phone);
									   	 View phoneLayoutId = (View)viewInner.findViewById(R.id.phoneLayoutId);
									   	 if(!adata.getPrimary_phone().equals(""))
									   	 {
									   		 txt1.setText(adata.getPrimary_phone());
									   		 toShowContentInfo = true;
									   	 }
									   	 else
									   	 {
									   		txt1.setVisibility(View.GONE);
									   		phoneLayoutId.setVisibility(View.GONE);
									   	 }
									    } catch (Exception e) {}
									    
									    if(!toShowContentInfo)
									    {
									        TextView contactInfoTxtId = (TextView)viewInner.findViewById(R.id.contactInfoTxtId);
									        contactInfoTxtId.setVisibility(View.GONE);
									    }
									   	
									   	View attendeeDetailasHeaderId = (View)viewInner.findViewById(R.id.attendeeDetailasHeaderId);
										try {
													if(!GridHome.app_header_image_BD.equals(null))
													{
														attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
														Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
													}
													}
													catch(Exception e)
													{
														// use default
													}
										
										View attendeeDetailasLayoutId = (View)viewInner.findViewById(R.id.attendeeDetailasLayoutId);
											try {
												if(GridHome.appBgColorCode!=0)
												{
													attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
													Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
												}
												}
												catch(Exception e)
												{
													// use default
													Log.e("Execption in app_background_image_BD image...", e.toString());
												}
									   	
									    
									    try {
										    if(!adata.getEnable_messaging().equals("n"))
										    	{
										    		Button sendMessageButton=(Button)viewInner.findViewById(R.id.sendMessageButton);
										    		sendMessageButton.setVisibility(View.VISIBLE);
										    	}
									    	} catch (Exception e) {}
									    
									     
									    Button sendMessage=(Button)viewInner.findViewById(R.id.sendMessageButton);
									    sendMessage.setOnClickListener(
						                        new View.OnClickListener() {
						                    	    	@Override
					                				public void onClick(View v) {
					           	    					GridHome.userpref = gridHome.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
					                					if(GridHome.userpref.getString("info", null) == null)
					                						callLoginPage();
					                					else
					                						callSendMessageAfterLogin();
					                					
					                				}
						                                    }
						                );
									    
									    try {
									    	adata.sessionId.equals(null);
									    } catch ( Exception e) {
									    	View session_name_title_layout = (View)viewInner.findViewById(R.id.sessionLayoutId);
											session_name_title_layout.setVisibility(View.GONE);
											Log.e("no Value of Session", "Session list is null");
									    }
									    
									    final ArrayList<String> sessionData_list=new ArrayList<String>();
									    sessionsListForSpeaker = new ArrayList<ScheduleData>();
									    try {
									    	for(int i=0;i<adata.getSessionId().length;i++)
									    	sessionData_list.add(adata.getSessionId()[i]);
									    } catch (Exception e) {
									    	Log.e("Error on Fetching SessionData List", e.toString());
										}
									    
									    if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0)
									    {
									    	sessionsListForSpeaker.clear();
									    	for(int i=0;i<sessionData_list.size();i++)
										     {
										     	for(int j=0;j<GridHome.scheduleList.size();j++)
										     	{
										     		if(sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id()))
										     		{
										     			sessionsListForSpeaker.add(GridHome.scheduleList.get(j));
										     			Log.e("ifffffff","ifffffffff  iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
										     			break;
										     		}
										     		
										     	}
										     					
										    }
									    }
									    
										ListView listvw=(ListView) viewInner.findViewById(R.id.sessionsList);
								        ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(activity, urls, sessionsListForSpeaker);
								        listvw.setAdapter(adapter);
								        Utility.setListViewHeightBasedOnChildren(listvw);
								        listvw.setOnItemClickListener(
								    	    new OnItemClickListener() 
								    	    {
								    	        @Override
								                //Item Click Listener
								                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
								                {
								    	        	callSessoinDetails(position);
								                }
								            }
								        );
								        
								        Button btn = (Button)viewInner.findViewById(R.id.attendee_back_btn);
								         try {
												if(!GridHome.app_back_button.equals(null))
												{
													btn.setBackgroundDrawable(GridHome.app_back_button);
													Log.e("Changed the back button at run time","Changed the back button at run time");
												}
												}
												catch(Exception e)
												{
													// use default
												}
								        // Back from a searched speaker returns to the list screen
								        // with viewMain in the inner frame.
								        btn.setOnClickListener(
								                new View.OnClickListener() {
								            	    	@Override
								        				public void onClick(View v) {
								        					try{
								            	    		viewInner.startAnimation(GridHome.animShowrightout);
								    		    			frmLayout.removeAllViews();
								    		    			frmLayout.addView(viewMain);
								    		    			
								    		    			GridHome.frmlayout.removeAllViews();
								    		    	        GridHome.frmlayout.addView(view);
								    		    	        
										    		    	
									        	    			view.startAnimation(GridHome.animShowrightin);
									        	    		}
									        	    		catch(Exception e)
									        	    		{
									        	    			
									        	    		}
									        				}
								                                    }
								                );
								        
								        view.startAnimation(GridHome.animShowout);
									   GridHome.frmlayout.removeAllViews();
								       GridHome.frmlayout.addView(viewInner);
								    	viewInner.startAnimation(GridHome.animShowin);
								  
								  	    hand.post(new Runnable(){
								  	    	public void run()
								  	    	{
								  	    		String image=ConstantData.BASE_URL+"conf/v1/main"+adata.getImageURL();
								  			 	if(!image.equals(""))
								  			 	{
								  			 		speakerImage = (ImageView)viewInner.findViewById(R.id.att_details_img);
								  			 		getBitmap(image.trim());
								  			 	}
								  	    	}
								  	    });
					}
										
				}//onClick
			);
				  
			   // Search results replace the full list inside the screen's inner frame.
			   frmLayout.removeAllViews();
			   frmLayout.addView(viewSearch);
		   }
		   else
		   {
			   // Empty query: the sectioned adapter is put back and viewMain shown again.
			   list.setAdapter(adaptersep);
			   frmLayout.removeAllViews();
			   frmLayout.addView(viewMain);
		   }
	   }
   }
   
   /**
    * Opens the target of the current banner when the banner is touched.
    */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only when AttendeesHandler.touchOnBanner is set does a touch record an AD_CLICK row and
		// open the current banner's goto URL in SettingClassActivity; the flag is then cleared.
		// Returning true consumes every touch on the banner web view.
		try{
			if(AttendeesHandler.touchOnBanner)
			{
	   			Log.e("touch on web view...", "touch on web view...");
	   			String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
	   			Log.e("Banner url...",bannerGotoUrl);
	   			
	   			Date date = new Date();
	   			ReportDataProcessor rdp = new ReportDataProcessor(activity);
	   			long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
	   			Log.e("Track Inserted result into db..",""+res);
	   			
	   			Intent bannerGoToIntent = new Intent(context,SettingClassActivity.class);
		     	bannerGoToIntent.putExtra("loginPage", false);
		     	bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
		     	context.startActivity(bannerGoToIntent);
		     	AttendeesHandler.touchOnBanner = false;
			}
		}catch(Exception e)
		{}
		return true;
	}
	
	
	
	
	/**
	    * Webview task asynchronously
	    *
	    */  
		private class WebViewTask extends AsyncTask<Void, Void, Boolean> {
			/**
			 * Loads the send-message page. onPreExecute clears session cookies, doInBackground
			 * only waits, and onPostExecute copies the stored login cookies into the web view's
			 * cookie manager and then loads editUrl.
			 */
			PersistentCookieStore pcs = new PersistentCookieStore(context);
			List<Cookie> cookies = null;
			String sessionCookie;
			CookieManager cookieManager; 
		    
			@SuppressWarnings("deprecation")
			@Override
			protected void onPreExecute() {
				CookieSyncManager.createInstance(context);
				cookieManager = CookieManager.getInstance();
				PersistentConfig config = new PersistentConfig(context);
				// With a stored Attendee_id value, the web view's session cookies are cleared
				// before the login cookie is set again in onPostExecute.
				sessionCookie = config.getCookieString("Attendee_id");
				if(sessionCookie!=null)
					cookieManager.removeSessionCookie();
				
				super.onPreExecute();
			}
			@Override
			protected Boolean doInBackground(Void... param) {

				// A one-second pause run off the UI thread before the page is set up.
				SystemClock.sleep(1000);

				return false;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Boolean result) 
			{
				if(sessionCookie!=null)
				{	
				// Cookies from the persistent store supply the attendee, event and organization
				// cookies kept in LoginPageActivity; the attendee_id cookie also updates
				// GridHome.attId.
				cookies = pcs.getCookies();
				 
				if (cookies.isEmpty()) {
					Log.e("No Values for Cookie", "no cookies received");
				} else {
				for (int i = 0; i < cookies.size(); i++) 
				{
					  if(cookies.get(i).getName().contentEquals("attendee_id"))
					  {
				    	GridHome.attId = cookies.get(i).getValue();
				    	LoginPageActivity.cookies_attId = cookies.get(i);
					  }
					  if(cookies.get(i).getName().contentEquals("event_id") )
					  {
					    LoginPageActivity.cookies_EventId = cookies.get(i);
					  }
					  if(cookies.get(i).getName().contentEquals("organization_id"))
					  {
					    LoginPageActivity.cookies_ORGId = cookies.get(i);
					  }
				}
				}
				
				try {
					// Builds "name=value; domain=d" from the attendee cookie for editUrl; a
					// missing cookie is logged and the page loads without it.
					String	  cookieString = LoginPageActivity.cookies_attId.getName() + "=" + LoginPageActivity.cookies_attId.getValue() + "; domain=" + LoginPageActivity.cookies_attId.getDomain();
					  cookieManager.setCookie(editUrl, cookieString);
				}catch(Exception e)
				{
					Log.e("No cookies in Setting class...", e.toString());
				}
				  CookieSyncManager.getInstance().sync();
				  CookieSyncManager.getInstance().sync();
				}
				// JavaScript and built-in zoom controls are turned on for the message page.
				WebSettings webSettings = mesWebView.getSettings();
		    	webSettings.setJavaScriptEnabled(true);
				webSettings.setBuiltInZoomControls(true);
				
				mesWebView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) { 
					    // Every link loads in the same web view, which lets the back button step
					    // through its history.
					    view.loadUrl(url);
					    return true;
					}
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        try {
                            // Closes the progress dialog when a page finishes; an exception from a
                            // null dialog is swallowed.
                            if (prodressDialog.isShowing()) {
                                prodressDialog.dismiss();
                            }
                        } catch (Exception e) { }
                    }
				});
							
				mesWebView.loadUrl(editUrl);
	        	mesWebView.requestFocus(View.FOCUS_DOWN);
			}
		}
		
	/*	Persists cookie strings in shared preferences  */	
		public class PersistentConfig {
			/**
			 * Cookie strings are kept in the private prefs_file preferences; getCookieString
			 * returns "" for a name that was never stored.
			 */
			private static final String PREFS_NAME="prefs_file";
			private SharedPreferences settings;
			public PersistentConfig(Context context)
			{
				settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			}
			public String getCookieString(String Name)
			{
				return settings.getString(Name, "");
			}
			/**
			 * commit writes the value synchronously before returning.
			 */
			public void setCookie(String Name,String cookie)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(Name, cookie);
				editor.commit();
			}
		}
		/**
	    * Loads the current banner into the banner web view
	    */
	    private class BannerWebViewTask {
	    	
	    	/**
	    	 * Loading happens in the constructor: it records the banner index, installs the banner
	    	 * web client and loads bannerUrl.
	    	 */
	    	public BannerWebViewTask() {
			bannerIndex = imgNo;
		   	bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
			}
		  }
		
	    
		/**
		 * Routes links opened from the banner
		 */
		public class HelloBannerWebViewTask extends WebViewClient {
	    	      
				/**
				 * Routes every navigation out of the banner. tel: links open the dialer, URLs
				 * containing .pdf open a viewer, and any other link opens the current banner's
				 * goto URL in SettingClassActivity rather than the clicked URL. Returning true
				 * keeps the banner page itself in place.
				 */
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
	    		{
	    			  
	    			  // indexOf matches anywhere in the URL, not only at its start or end.
	    			  if(url.indexOf("tel:")>-1)
		           		 {
		    			 Log.e("msg=", "catured tel");
		           			  context.startActivity(new Intent( 
		           					  Intent.ACTION_DIAL, Uri.parse(url) )); 
		           			}
		    			else if(url.indexOf(".pdf")>-1)
		           			  {
		         Intent i = new Intent(Intent.ACTION_VIEW);
		         i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
	    			  else{
		    			  String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
		    	    			Log.e("Banner url...",bannerGotoUrl);
		    	    			
		    	    			Intent bannerGoToIntent = new Intent(context,SettingClassActivity.class);
					     		bannerGoToIntent.putExtra("loginPage", false);
					     		bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
					     		context.startActivity(bannerGoToIntent);
	    			  }
	    		   return true;
	    		}
				}
	              
	            @Override
	            public void onPageFinished(WebView view, String url) {
	                

	            }
	 
	            @Override
	            public void onLoadResource(WebView view, String url) {
	                
	            }

	} 
}
