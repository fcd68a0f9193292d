/*
 * Builds and runs the sponsor list screen inside GridHome's shared frame layout. A caller sets the
 * URL array and sponsor data with setUrls and setParam, then sends this handler a message.
 * handleMessage inflates the list layout, starts the rotating banner web view, builds an alphabet
 * side index, fills a SeparatedListAdapter with one section per sponsor type, and swaps the result
 * into GridHome.frmlayout. Tapping a sponsor swaps in a detail view whose buttons lead on to a
 * website web view, a video player or an interactive map, each with a back button that restores
 * the view before it. Many views sit in static fields, so every instance shares and overwrites
 * them, and a tracking row is written through ReportDataProcessor for each list view, detail view,
 * website click and banner click.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class SponsorHandler is used for initialize the sponsor
 * related activity.
 * 
 */
public class SponsorHandler extends Handler implements OnTouchListener {
	
	/** The frm layout. */
	static FrameLayout frmLayout;
	
	/** The view search. */
	public static View view, viewSearch, viewMain;
	
	/** The adapter. */
	LazyAdapterSponsor adapter;
	
	/** The list. */
	static ListView list;
	
	/** The search list. */
	static ListView searchList;
	/**
	 * Screen shown after the website button, either the web view layout or the video layout. Back
	 * buttons animate it out and put innerView back into GridHome.frmlayout.
	 */
	View exhibitorWebLayout;
	/**
	 * Sponsors grouped by type name, filled by setParam. handleMessage looks up one list per entry
	 * of sponsor_type_arr, so every type name in that array is expected to be a key here.
	 */
	HashMap<String, ArrayList<SponsorData>> hashmap;
	/**
	 * Full sponsor list from setParam. In the shown code it is read only by filterTextWatcher,
	 * when it has to build an adapter because none exists yet.
	 */
	List<SponsorData> spon_list;
	ExpandableListView expandableListView;
	/**
	 * Sponsor type names. Their order fixes the order of sections in the main list; when the array
	 * is null the list gets an adapter with no sections.
	 */
	Object[] sponsor_type_arr;
	
	static LayoutInflater layoutInflator;
	
	/** The inner view. */
	static View innerView;
	
	/** The img. */
	static ImageView img;
	/**
	 * Sectioned adapter of the main list. publishResults puts it back on the list when the filter
	 * text becomes empty.
	 */
	static SeparatedListAdapter adaptersep;
	static Bitmap bitmap;
    /**
     * Any message sent here copies the static bitmap into the static img view, and does so only
     * when both have been set; the message content is ignored.
     */
    static Handler exbDetailHandler = new Handler()
    {      
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		if(img != null && bitmap != null){
    			img.setImageBitmap(bitmap); 
    		}
    	}
    };  
    /**
     * Starts as an empty array and is handed unchanged to every LazyAdapterSponsor and
     * ExhibitorLinkAdapter built here, so setUrls has to be called before handleMessage for those
     * adapters to get real values.
     */
    String[] urls = new String[0];
    /**
     * Shared by web page loads, video preparation and the map list task. The page-finished
     * callbacks set it back to null after dismissing it, so the next page start creates a fresh
     * dialog.
     */
    ProgressDialog progressDialog;
    //********************* side index required data*********************************************
	/** The side indexY. */
	private static float sideIndexY;
	
	/** The side indexX. */
	private static float sideIndexX;
	
	/** The side index bar. */
	LinearLayout sideIndex;
	
	/** The indexList. */
	ArrayList<Object[]> indexList;
	/**
	 * Banner loop: it loads banner imgNo, moves imgNo on, and posts itself again on the banner web
	 * view.
	 */
	Runnable bannerRotation;
	EditText edtText;
	
	/** The context of the perticular activity. */
	Context context;
	
	/** The ALPHA_HEIGHT is used for size of alphabets in side index bar. */
	int ALPHA_HEIGHT = 12;
	
	/** The sideIndexHeight. */
	int sideIndexHeight;
	
	/** The indexListSize. */
	int indexListSize;	
	
	/** The handler. */
	Handler handler = new Handler();
	/**
	 * Created on the thread that builds this handler. setDrawableFromURL posts downloaded images
	 * here, so ImageView updates run on that thread and not on the download thread.
	 */
	Handler imageHandler = new Handler();

	// banner
	/** The mes web view. */
	WebView mesWebView;
	
	/** The img no. */
	int imgNo = 0;	
	
	/** The activity. */
	Activity activity;
	
	// banner related declarations
	/** The index of the banner */
	static int bannerIndex; 
	/** The web view of the sponsor website */
	static WebView webview;
	/** the image url of the current banner */
	String editUrl; 
	/** the url of the sponsor detail image */
	String imgUrl;
	

	/**
	 * Constructor which take the context of the current activity.
	 *
	 * @param context the context
	 */
	public SponsorHandler(Context context)
	{
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw. activity is
		// later used for finish(), transitions and the adapters.
		activity = (Activity)this.context;
	}
	
	
	/**
	 * Method is used to set the urls.
	 *
	 * @param urls the new urls
	 */
	public void setUrls(String[] urls)
	{
		// Needed before handleMessage, because the adapters built there copy this reference when
		// they are created.
		this.urls = urls;
	}
	
	/**
	 * Method is used to set the parameters for sponsor 
	 * list.of the specific sponsor data.
	 *
	 * @param spon_list the spon_list
	 * @param sponsor_type_arr the sponsor_type_arr
	 * @param hashmap the hashmap
	 */
	public void setParam(List<SponsorData> spon_list, Object[] sponsor_type_arr, HashMap<String, ArrayList<SponsorData>> hashmap)
	{
		// All three values are read when handleMessage runs, so this has to be called before the
		// message is sent.
		this.spon_list=spon_list;
		this.sponsor_type_arr=sponsor_type_arr;
		this.hashmap=hashmap;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// Every message rebuilds the whole list screen from scratch, replacing the static views,
		// and leaves it showing. The message itself carries nothing that is read.
		super.handleMessage(msg);
		layoutInflator = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		view = layoutInflator.inflate(R.layout.exhibitor_main_layout, null);
		
		// Load top nav bar header image 
        View speakerHeaderId = view.findViewById(R.id.speakerHeaderId);
        try {
         	// A null header drawable makes this equals call throw; the empty catch then leaves the
         	// layout's own header background in place.
         	if(!GridHome.app_header_image_BD.equals(null))
         	{		
         		speakerHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
         	}
        	}catch(Exception ex){}			
      
        // Rotate the banners in the banner web view
        try{
			// The banner web view forwards touches to onTouch in this class, which opens the
			// tapped banner's target.
			mesWebView = (WebView)view.findViewById(R.id.bannerImageViewId);
			mesWebView.setOnTouchListener(this);
			bannerRotation = new Runnable() {
				@Override
				public void run()
				{
					// No banners hides the banner view, and the runnable stops because it does not
					// post itself again on this path.
					if(GridHome.BannerListElement.equals(null) || GridHome.BannerListElement.isEmpty()){
						mesWebView.setVisibility(View.GONE);
					}else{
						// imgNo still points at the banner about to load; BannerWebViewTask copies
						// it into bannerIndex before the increment below.
						editUrl = GridHome.BannerListElement.get(imgNo).getImage_url();
						Log.e("Banner url...",editUrl);
						// Load the URL of the HTML file
						new BannerWebViewTask();

						// Round-robin over the banners: with 3 banners imgNo goes 0, 1, 2, then
						// wraps to 0.
						imgNo++;
						if(imgNo >= GridHome.BannerListElement.size()){
							imgNo = 0;
						}
						// Each later banner follows 15,000 ms after the previous one.
						mesWebView.postDelayed(this, 1000 * 15);
					}
				}
			};
			// First banner is shown 2,000 ms after the screen is built.
			mesWebView.postDelayed(bannerRotation, 1000 * 2);
		}catch(Exception ex){
			Log.e("Execption in loading in banner list", "NO record for bannder...");
			}

        // Change the background of the listView at run time
        View speakerLayoutId = view.findViewById(R.id.speakerLayoutId);
        try {
         	// A color code of 0 means no custom background has been set, so the layout keeps its
         	// own.
         	if(GridHome.appBgColorCode != 0)
         	{		
         		speakerLayoutId.setBackgroundColor(GridHome.appBgColorCode);
         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
         	}
        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());
        }			
     
		//  Change the dashboard button style at run time
    	Button eventHome = (Button)view.findViewById(R.id.exhibitorEventListBtn);
         try {
             	if(!GridHome.app_dashboard_button.equals(null))
             	{		
             		eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
             		Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
             	}
            	}catch(Exception ex){}
         
		// Dashboard button returns to the home grid
		eventHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Log.i("eventlistbtn","eventlistbtn");
				// Returns to the home grid: starts GridHome, closes this activity, and plays the
				// slide-right transition.
				try {
					AnimationUtils.loadAnimation(context, R.anim.splashfadeout);
					Intent intent = new Intent(context, GridHome.class);
					context.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		// inserting track data of application 
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(context);
		// Records one SPONSOR_LIST_VIEW row; the returned value is only logged.
		long res = rdp.new ReportDataHelper(context).insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id,
				"SPONSOR_LIST_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, 
				new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", res+"");
		
		// Inner frame that holds either viewMain (sectioned list) or viewSearch (search results);
		// publishResults and the back buttons swap between them.
		frmLayout = (FrameLayout)view.findViewById(R.id.exhibitorFrameLayout);
        TextView txt1 = (TextView)view.findViewById(R.id.main_heading); 
		edtText = (EditText)view.findViewById(R.id.exhibitor_filter_edtTxt);
		txt1.setTypeface(ConstantData.typeface,Typeface.BOLD); 
		
		// create the index of the exhibitors list
		indexList = createIndex(SponsorDataProcessor.charList);		
		// Each edit of the filter text reaches filterTextWatcher, which passes the text to the
		// adapter's filter.
		edtText.addTextChangedListener(filterTextWatcher);
		
		// The side index is hidden and given a fixed 30-pixel width. Its touch math uses the
		// height of GridHome.frmlayout taken now, not the height of the index bar itself.
		viewMain = layoutInflator.inflate(R.layout.exhibitor_frame_layout_child, null);
		sideIndex = (LinearLayout)viewMain.findViewById(R.id.sideIndex);
		sideIndex.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.FILL_PARENT);
        sideIndex.setLayoutParams(layoutParam);
		sideIndexHeight = GridHome.frmlayout.getHeight();		
		Log.i("view "+view.getHeight(), view.getHeight()+"");
		indexListSize = indexList.size();				
		Log.i("sideIndex.getHeight() "+sideIndex.getHeight(), sideIndex.getHeight()+"");
		Math.floor(sideIndex.getHeight()/10);
		double delta=0;
		// delta is integer division of the size by itself: 26 letters give 26/26 = 1, so each
		// letter gets a view. With no letters the division throws, delta stays 0, and the loop
		// below does not run because 1 <= 0 is false.
		int tmpIndexListSize = indexListSize;
		try{
		 delta = indexListSize/tmpIndexListSize;
		 }catch(Exception ex){
			 ex.printStackTrace();
		}

		// letterPos counts from 1, so letterPos-1 is the zero-based entry of indexList.
		for(double letterPos = 1; letterPos <= indexListSize; letterPos += delta){
			Object[] tmpIndexItem = indexList.get((int)letterPos-1);
			final int index = (int)letterPos-1;
			// Slot 1 of an index entry is the number of sponsors under all earlier letters; see
			// createIndex.
			final int elem = Integer.parseInt(tmpIndexItem[1].toString());
			String tmpLetter = tmpIndexItem[0].toString();
			TextView tmpTV = new TextView(context);
            SpannableString spannable = SpannableString.valueOf(tmpLetter);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), 0);
            tmpTV.setText(spannable);
			tmpTV.setTextColor(R.color.black);			
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(ALPHA_HEIGHT);
			tmpTV.setClickable(true);
			tmpTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
		            // index + elem equals the entry's slot 2 value. Example: letter B as entry 1
		            // after 3 sponsors under A gives 1 + 3 = 4, the position just past A's header
		            // and its 3 rows.
		            list.setSelection(index + elem);
				}
			});
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 1);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}
		
		// Touching the bar stores the touch point and jumps the list through displayListItem.
		// Returning false lets the touch also reach the letter views' click listeners.
		sideIndex.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				displayListItem();
				return false;
			}
		});
	
		adaptersep = new SeparatedListAdapter(context);
		viewSearch = layoutInflator.inflate(R.layout.exhibitor_frame_layout_search_child, null);
		searchList = (ListView)viewSearch.findViewById(R.id.exhibitorSearchList);
		list = (ListView)viewMain.findViewById(R.id.exhibitorList);
		
		// One section per sponsor type, in array order, each backed by its own LazyAdapterSponsor
		// over that type's list.
		if(sponsor_type_arr!=null){
			for (int i = 0; i < sponsor_type_arr.length; i++) {
			ArrayList<SponsorData> sponsorsOfType = hashmap.get(sponsor_type_arr[i].toString());
			 	 Comparator<SponsorData> myComparator = new Comparator<SponsorData>() {
			 		@Override
					public int compare(SponsorData object1, SponsorData object2) {
				 		return object1.getName().compareTo(object2.getName());
				 	}
				};
				
				// After the loop, the adapter field holds the last section's adapter, and
				// filterTextWatcher filters through that field.
				adapter = new LazyAdapterSponsor(activity,urls,sponsorsOfType);
				adaptersep.addSection(sponsor_type_arr[i].toString(), adapter);
	        }	
		}
	// The list uses the combined adapter, where each section header takes one position of its own.
	list.setAdapter(adaptersep);
			
	list.setOnItemClickListener(new OnItemClickListener () {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	long arg3) {
		// getItem on the sectioned adapter returns a SponsorData for item rows. Header rows cannot
		// be clicked because isEnabled returns false for them, so this cast only sees sponsor
		// rows.
		final SponsorData edata = (SponsorData)arg0.getAdapter().getItem(arg2);			
		innerView = new View(context);
		innerView = layoutInflator.inflate(R.layout.exhibitor_layout, null);
		
		// inserting track data of application 
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(activity);
		// Records one SPONSOR_DETAIL_VIEW row keyed by the tapped sponsor's id.
		long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, edata.getSponsor_id(),
				"SPONSOR_DETAIL_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, 
				new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", res+"");
		
		// Load top nav bar header image 
        View exhibitorDetailHeaderId = innerView.findViewById(R.id.exhibitorDetailHeaderId);
        try {
         	if(!GridHome.app_header_image_BD.equals(null))
         	{		
         		exhibitorDetailHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
         	}
        	}catch(Exception ex){}			
      
        // Change the background of the listView at run time
        View exhibitorDetailLayoutId = innerView.findViewById(R.id.exhibitorDetailLayoutId);
        try {
         	if(GridHome.appBgColorCode != 0)
         	{		
         		exhibitorDetailLayoutId.setBackgroundColor(GridHome.appBgColorCode);
         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
         	}
        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());}			
       
		TextView txt1 = (TextView)innerView.findViewById(R.id.exb_txt_01);
		txt1.setTypeface(ConstantData.typeface,Typeface.BOLD);
	
	    TextView txt2 = (TextView)innerView.findViewById(R.id.exb_txt_02);
	            txt2.setTypeface(ConstantData.typeface,Typeface.NORMAL);
	            
	            TextView txt3 = (TextView)innerView.findViewById(R.id.exb_desc);
	            txt3.setTypeface(ConstantData.typeface,Typeface.NORMAL);
	
	            txt1.setText(edata.getName());
	            txt2.setText(edata.getType());
	         txt3.setText(Html.fromHtml(edata.getDescription()).toString());
		           try{
		             	// Hides both the description and its heading when the description is the
		             	// empty string. A null description makes the call throw and the catch
		             	// leaves both visible.
		             	if(edata.getDescription().length() == 0 && edata.getDescription().equals(""))
		             	{
		             		txt3.setVisibility(View.GONE);
		             		TextView headerOfDescription = (TextView)innerView.findViewById(R.id.headerOfDescription);
		             		headerOfDescription.setVisibility(View.GONE);
		             	}
		            }catch(Exception ex){}
		            
		            // View map list of exhibitors
		        	final TextView  resources_Title = (TextView)innerView.findViewById(R.id.resourcesTitleId);
	        		
		            try
	        		{
	        			final List<SponsorData> sponsorMapList = new ArrayList<SponsorData>();
	        			sponsorMapList.add(edata);
	        			// Posting defers the map list setup until the current click handling has
	        			// returned.
	        			handler.post(new Runnable() {
	        				@Override
	        				public void run() 
	        				{
	        					try{
	        					List<mapList> mapSponsorList = sponsorMapList.get(0).getMapListOfSponsor();
	        					if(mapSponsorList.isEmpty()){
	        						resources_Title.setVisibility(View.GONE);
	        					}
	        					ListView listvw = (ListView)innerView.findViewById(R.id.exhibitor_resoucrec_list);
	        					// The adapter takes the context as a GridHome, so this screen must
	        					// be hosted by that activity; otherwise the cast throws and the
	        					// catch hides the resources title.
	        					ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter((GridHome)context, urls, mapSponsorList);
	        					listvw.setAdapter(adapter);
	        					Utility.setListViewHeightBasedOnChildren(listvw);
	        			     	listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        				    		
	        		                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
	        							long arg3) {
	        		                	// pos indexes mapSponsorList directly because this list
	        		                	// has no header rows.
	        		                	String map_name = mapSponsorList.get(pos).getMapName();
	        		                	String map_url = mapSponsorList.get(pos).getMapUrl();
	        		                	Intent mapIntent = new Intent(context,InteractiveMapActivtiy.class);
	        		                	mapIntent.putExtra("name", map_name);
	        		                	mapIntent.putExtra("mapUrl", map_url);
	        							context.startActivity(mapIntent);
	        		                }
	        		                });
	        					}catch(Exception ex)
		        					{
		        						resources_Title.setVisibility(View.GONE);
		        					}
	        					// A dialog left showing by an earlier page load is dismissed once
	        					// the map list is set up.
	        					if(progressDialog != null)
            						if(progressDialog.isShowing())
	        					progressDialog.dismiss();
	        				}
	        			}); 
		        	}catch(Exception ex){Log.e("Sessions link list is empty..",ex.toString());} 		
	        			
	            final String websiteURL = edata.getWeburl();
	            
	            Button websiteBtn = (Button)innerView.findViewById(R.id.exb_web_btn);
	            // The website button shows only for a non-null, non-empty URL; otherwise it is
	            // removed from the layout.
	            if(websiteURL != null && !(websiteURL.equals(""))){	            	
	            	websiteBtn.setVisibility(View.VISIBLE);
	            websiteBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								
								// inserting track data of application 
								Date date = new Date();
								ReportDataProcessor rdp = new ReportDataProcessor(activity);
								// Records one SPONSOR_WEBSITE_CLICK row per tap.
								long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, edata.getSponsor_id(),
										"SPONSOR_WEBSITE_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID, 
										new Timestamp(date.getTime()).toString());
								Log.e("Track Inserted result into db..", res+"");
								String type = "";
								try{
								// The type is the text after the last dot: "host/clip.mp4" gives
								// ".mp4" and then "mp4". A URL with no dot makes substring(-1)
								// throw, the catch leaves type as "", and the URL opens as a web
								// page.
								if(websiteURL.substring(websiteURL.lastIndexOf("."), websiteURL.length()) != null){
									String file_ext = websiteURL.substring(websiteURL.lastIndexOf("."), websiteURL.length());
									Log.e("Url file_ext:-",file_ext);
								 type = file_ext.substring(1,file_ext.length());
								Log.e("Url type:-",type);
								}
								}catch(Exception ex){
									Log.e("Exception in type:-",ex.toString());
								}
								// Only "3gp" and "mp4" go to the video player. Any other type,
								// such as "com/page" from "example.com/page", goes to the web
								// view.
								if(!(type.equals("3gp")) && !(type.equals("mp4"))){
									exhibitorWebLayout = layoutInflator.inflate(R.layout.exb_webview_layout, null);
									Button backBtn = (Button)exhibitorWebLayout.findViewById(R.id.exb_webview__back_btn);
									
									//  Change the back button style at run time
							        try {
							         	if(!GridHome.app_back_button.equals(null))
							         	{		
							         		backBtn.setBackgroundDrawable(GridHome.app_back_button);
							         		Log.e("Changed the back button at run time","Changed the back button at run time");
							         	}
							        	}catch(Exception ex){}
							        			
									webview =(WebView)exhibitorWebLayout.findViewById(R.id.exb_webview);
						
									// Load top nav bar header image 
							        View exbHeaderId = exhibitorWebLayout.findViewById(R.id.exbHeaderId);
							        try {
							         	if(!GridHome.app_header_image_BD.equals(null))
							         	{		
							         		exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
							         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
							         	}
							        	}catch(Exception ex){}			
							      
							        // Change the background of the listView at run time
							        View exbLayoutId = exhibitorWebLayout.findViewById(R.id.exbLayoutId);
							        try {
							         	if(GridHome.appBgColorCode != 0)
							         	{		
							         		exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
							         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
							         	}
							        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());}			
							     	
									backBtn.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											try{
												// Back first walks the web view's history. Only when
												// there is no page to return to does it dismiss the
												// dialog and put the detail view back.
												if(webview != null)
												{
													if(webview.canGoBack())
														webview.goBack();
													else if(!webview.canGoBack()){
														try{
															if(progressDialog != null)
															progressDialog.dismiss();
														}catch(Exception ex){}
														exhibitorWebLayout.startAnimation(GridHome.animShowrightout);
														GridHome.frmlayout.removeAllViews();
														GridHome.frmlayout.addView(innerView);
														innerView.startAnimation(GridHome.animShowrightin);
													}
												}
											}catch(Exception ex){}
										}
									});
									innerView.startAnimation(GridHome.animShowout);
									GridHome.frmlayout.removeAllViews();
									GridHome.frmlayout.addView(exhibitorWebLayout);
									exhibitorWebLayout.startAnimation(GridHome.animShowin);
									// Settings are applied after the layout is attached and before
									// loadUrl below; the page runs with JavaScript enabled and
									// built-in zoom controls.
									WebSettings webSettings = webview.getSettings();
									webSettings.setJavaScriptEnabled(true);
									webSettings.setBuiltInZoomControls(true);
							        
									webview.setWebViewClient(new WebViewClient(){
										@Override
										public boolean shouldOverrideUrlLoading( WebView view, String url){
											view.loadUrl(url);
											return true;
										}
										
									
										// Each page load shows the shared progress dialog. One
										// is created if none exists.
										@Override
										public void onPageStarted(WebView view, String url, Bitmap favicon) {
											try{
											if(progressDialog == null){

											progressDialog = new ProgressDialog(context);
											progressDialog.setMessage("Loading...");
											progressDialog.show();
											}else{
												progressDialog.show();
											}
											}catch(Exception ex){
												
											}
										}
										@Override
										public void onPageFinished(WebView view, String url) {
												try{
													// Setting the field back to null after dismissing
													// makes the next onPageStarted build a new dialog.
													if(progressDialog.isShowing()){
														progressDialog.dismiss();
														progressDialog = null;
														}
												}catch(Exception ex){}
										}
						});
							        
							        String finalUrl;
							        if(!websiteURL.contains("http://") && !(websiteURL.contains("https://"))){
							        	finalUrl = "http://" + websiteURL;
							        }else{
							        	finalUrl = websiteURL;
							        }
							        webview.loadUrl(finalUrl);
							        webview.requestFocus(View.FOCUS_DOWN);
								}
								else{
									try{
										
										// Video path: same header, background and back-button
										// styling as the web path, but the content is a VideoView
										// playing the URL directly.
										exhibitorWebLayout = layoutInflator.inflate(R.layout.video_view, null);
										final VideoView videoView = (VideoView)exhibitorWebLayout.findViewById(R.id.videoview);
										View exbHeaderId = exhibitorWebLayout.findViewById(R.id.exbHeaderId);
								        try {
								         	if(!GridHome.app_header_image_BD.equals(null))
								         	{		
								         		exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
								         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
								         	}
								        	}catch(Exception ex){}			
								      
								        // Change the background of the listView at run time
								        View exbLayoutId = exhibitorWebLayout.findViewById(R.id.exbLayoutId);
								        try {
								         	if(GridHome.appBgColorCode != 0)
								         	{		
								         		exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
								         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
								         	}
								        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());}			
								     	
										//  Change the back button style at run time
										Button backBtn_videoView = (Button)exhibitorWebLayout.findViewById(R.id.exb_webview__back_btn);
										try {
											if(!GridHome.app_back_button.equals(null))
											{		
												backBtn_videoView.setBackgroundDrawable(GridHome.app_back_button);
									         		Log.e("Changed the back button at run time","Changed the back button at run time");
									         	}
								        	}catch(Exception ex){}
										backBtn_videoView.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												if(progressDialog != null)
												{
													progressDialog.dismiss();
													progressDialog = null;
												}
												// Leaving the video stops playback before the detail
												// view is restored.
												videoView.stopPlayback();
												exhibitorWebLayout.startAnimation(GridHome.animShowrightout);
												GridHome.frmlayout.removeAllViews();
												GridHome.frmlayout.addView(innerView);
												innerView.startAnimation(GridHome.animShowrightin);	
											}
										});
										innerView.startAnimation(GridHome.animShowout);
										GridHome.frmlayout.removeAllViews();
										GridHome.frmlayout.addView(exhibitorWebLayout);
										exhibitorWebLayout.startAnimation(GridHome.animShowin);
										
										// The dialog stays up until onPrepared dismisses it and
										// starts the video; the user can also cancel it.
										progressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
										progressDialog.setCancelable(true);
									    MediaController mediaController = new MediaController(context);
									    mediaController.setAnchorView(videoView);
									    
									    Uri video = Uri.parse(websiteURL);
									    videoView.setMediaController(mediaController);
									    videoView.requestFocus();
									    videoView.setVideoURI(video);
									    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

											@Override
											public void onPrepared(MediaPlayer mp) {
												
												progressDialog.dismiss();
												videoView.start();
											}
										});
									}catch (Exception e) {
										progressDialog.dismiss();
										System.out.println("Video Play Error :" + e.getMessage());
									}
										
								}
	
							}
						});
			
					}
				});
	            } else{
	            	websiteBtn.setVisibility(View.GONE);
	            }
		          		
		            imageHandler.post(new Runnable()
		            {
						@Override
						public void run()
						{
							// The sponsor image is fetched only while connected and only for a
							// non-empty URL; the download runs off this thread in
							// setDrawableFromURL.
							if(ConstantData.isConnected)
							{			             
				             imgUrl = edata.getUrl();	        
				             if(!imgUrl.equals(""))
				             {
				            	 img = (ImageView)innerView.findViewById(R.id.exb_img_01);
				            	 setDrawableFromURL(img, imgUrl);
				             }   
							}
						}
					});
	        			        
	    			Button btn = (Button)innerView.findViewById(R.id.exb_back_btn);
	    			//  Change the back button style at run time
					try {
						if(!GridHome.app_back_button.equals(null))
						{		
							btn.setBackgroundDrawable(GridHome.app_back_button);
				         		Log.e("Changed the back button at run time","Changed the back button at run time");
				         	}
				        	}catch(Exception ex){}

					// Detail back restores both levels: viewMain in the inner frame and the list
					// screen in GridHome.frmlayout.
					btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							innerView.startAnimation(GridHome.animShowrightout);
							frmLayout.removeAllViews();
							frmLayout.addView(viewMain);
							GridHome.frmlayout.removeAllViews();
							GridHome.frmlayout.addView(view);
							view.startAnimation(GridHome.animShowrightin);	
						}
					});
		            view.startAnimation(GridHome.animShowout);
					GridHome.frmlayout.removeAllViews();
					GridHome.frmlayout.addView(innerView);
					// currentPage is set so other code can tell which screen is showing; this
					// handler sets "ExhibitorDetails" here and "Exhibitor" for the list.
					ConstantData.currentPage = "ExhibitorDetails";
					innerView.startAnimation(GridHome.animShowin);
				Log.i("arg2 ", arg2+"");
			}
		});
		// The list screen only becomes visible here, after all of its listeners and adapters are
		// in place.
		frmLayout.removeAllViews();
		frmLayout.addView(viewMain);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(view);
		ConstantData.currentPage = "Exhibitor";
	}
	
	/**
	 * The filterTextWatcher filters the sponsor list as the user types.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() 
	{
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// used to filter the sponsor list 
			if(adapter == null)
				adapter = new LazyAdapterSponsor(activity,urls,spon_list);
			// Each text change runs the adapter's own filter. The adapter is built from spon_list
			// only when no section adapter has been built yet.
			adapter.getFilter().filter(s);
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{			
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) 
		{
		}
	};
	/**
	 * Joins several adapters into one list in which each section starts with a header row.
	 * Positions are counted as one header plus that section's items, section after section.
	 */
	public class SeparatedListAdapter extends BaseAdapter {

	    /**
	     * LinkedHashMap keeps insertion order, so the n-th key matches the n-th entry of headers,
	     * which getView relies on. Section names need to be unique: a repeated name adds a second
	     * header but replaces the map entry.
	     */
	    public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
	    /**
	     * Holds the section titles; its views are built from the header_exhibitor_sections layout.
	     */
	    public final ArrayAdapter<String> headers;
	    
	    /**
	     * Headers use view type 0, and item types are shifted up from 1, so the two never share
	     * recycled views.
	     */
	    public final static int TYPE_SECTION_HEADER = 0;
	    
	    public SeparatedListAdapter(Context context) {
	        headers = new ArrayAdapter<String>(context,R.layout.header_exhibitor_sections);
	    }

	    public void addSection(String section, Adapter adapter) {
	        headers.add(section);
	        sections.put(section, adapter);
	    }
	    
	    /**
	     * Returns the section name for a header position, the section's item for other positions,
	     * and null past the end. Example: sections of 2 and 3 items give position 3 as the second
	     * header and position 4 as item 0 of the second section.
	     */
	    public Object getItem(int position) {
	        for(Object section : this.sections.keySet()) {
	            Adapter adapter = sections.get(section);
	            int size = adapter.getCount() + 1;
	            // check if position inside this section 
	            if(position == 0) return section;
	            if(position < size) return adapter.getItem(position - 1);
	            // otherwise jump into next section
	            position -= size;
	        }
	        return null;
	    }

	    /**
	     * Each section adds its item count plus 1 for its header: sections of 2 and 3 items give 3
	     * + 4 = 7 rows.
	     */
	    public int getCount() {
	        // total together all sections, plus one for each section header 
	        int total = 0;
	        for(Adapter adapter : this.sections.values())
	            total += adapter.getCount() + 1;
	        return total;
	    }

	    /**
	     * One type for headers plus every section's own type count, so ListView keeps a separate
	     * pool of recycled views for each.
	     */
	    @Override
	    public int getViewTypeCount() {
	        // assume that headers count as one, then total all sections
	        int total = 1;
	        for(Adapter adapter : this.sections.values())
	            total += adapter.getViewTypeCount();
	        return total;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // type is the first type number of the current section and grows by each passed
	        // section's type count.
	        int type = 1;
	        for(Object section : this.sections.keySet()) {
	            Adapter adapter = sections.get(section);
	            int size = adapter.getCount() + 1;

	            // check if position inside this section 
	            if(position == 0) return TYPE_SECTION_HEADER;
	            // With one type per section, item rows of the first section get type 1 and those
	            // of the second get 2, which fits the count of 3 from getViewTypeCount.
	            if(position < size) return type + adapter.getItemViewType(position - 1);

	            // otherwise jump into next section
	            position -= size;
	            type += adapter.getViewTypeCount();
	        }
	        // -1 is returned only for positions past the last row.
	        return -1;
	    }

	    public boolean areAllItemsSelectable() {
	    	// Always false, so callers know some rows (the headers) are not selectable.
	    	return false;
	    }

	    @Override
	    public boolean isEnabled(int position) {
	        // Headers report disabled, so tapping them does not fire the list's item click
	        // listener.
	        return (getItemViewType(position) != TYPE_SECTION_HEADER);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // sectionnum counts the sections passed, and picks the matching title from headers.
	        int sectionnum = 0;
	        for(Object section : this.sections.keySet()) {
	            Adapter adapter = sections.get(section);
	            int size = adapter.getCount() + 1;
	            if(position == 0){
	            	// The convertView is handed to both the header adapter and the section
	            	// adapters; the distinct view types keep ListView from passing a header view
	            	// to a section adapter or the other way round.
	            	final TextView headerView = (TextView)headers.getView(sectionnum, convertView, parent);
	            	headerView.setTypeface(ConstantData.typeface,Typeface.BOLD);   
	            	return headerView;
	            }
	            if(position < size) return adapter.getView(position - 1, convertView, parent);
	            // otherwise jump into next section
	            position -= size;
	            sectionnum++;
	        }
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row position serves as the id.
	        return position;
	    }
	}
  //**********************************************For Side Index******************************************
	
	/**
	 * Creates the index which contains all the alphabets which will be used
	 * in the indexing bar of the exhibitor list.
	 *
	 * @param strArr the str arr
	 * @return the array list< object[]>
	 */
	private ArrayList<Object[]> createIndex(ArrayList<String> strArr)
	{		
		// Each entry holds the letter, the number of sponsors before it, and the list position of
		// its header, counting one extra row per earlier letter.
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		Object[] tmpIndexItem = null;
		
		int index = 0;
		int num = 0;
		
		for(int j = 0; j < strArr.size(); j++){
			
			String currentLetter = strArr.get(j);
			
			tmpIndexItem = new Object[3];
			tmpIndexItem[0] = currentLetter;
			tmpIndexItem[1] = num;
			tmpIndexItem[2] = index;
			// A letter missing from sponsor_data_map makes get return null and this line throw, so
			// every letter in strArr needs a map entry.
			index = index + SponsorDataProcessor.sponsor_data_map.get(currentLetter).size() + 1;
			// Example: A with 3 sponsors, then B with 2, gives A as [A, 0, 0] and B as [B, 3, 4],
			// since B comes after A's header and its 3 rows.
			num = num + SponsorDataProcessor.sponsor_data_map.get(currentLetter).size();
			tmpIndexList.add(tmpIndexItem);
		}
		
		return tmpIndexList;		
	}
	
	/**
	 * Display list item.
	 */
	public void displayListItem()
	{	
		// getting all the information of the indexing bar from the alphaindex array by calculating the finger touching point on indexing bar
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
		Log.i("sideIndexHeight "+ sideIndexHeight, "indexListSize "+indexListSize);
		// The touch Y picks a slot of height pixelPerIndexItem, shifted up by a third of a slot.
		// Example: height 600 and 2 letters give 300 px slots; Y 190 gives (190+100)/300, which
		// truncates to 0, and Y 250 gives 350/300, which truncates to 1.
		int itemPosition = (int) ((sideIndexY + (pixelPerIndexItem / 3)) / pixelPerIndexItem);
		Log.i("itemPosition "+itemPosition, " "+ itemPosition);
		// displaying the current targeted exhibitor on screen 
		Object[] indexItem = indexList.get(itemPosition);
		Log.i("indexItem[0] "+indexItem[0]," " + indexItem[0]);
		// Slot 2 of the entry is the list position of that letter's header, computed in
		// createIndex.
		int indexMax = Integer.parseInt(indexItem[2].toString());
		list.setSelection(indexMax);
	}
	//********************************For Exhibitor Detail Image**********************************
	public Drawable createDrawableFromURL(String urlString)
	{
		// Returns null when the URL is malformed or the download fails, because both exceptions
		// are caught and ignored.
		Drawable image = null;
			try 
			{
			URL url = new URL(urlString);
				image = Drawable.createFromStream((InputStream) url.getContent(), "src");
			} 
			catch (MalformedURLException e) 
			{
			} 
			catch (IOException e) 
			{
	}
		return image;
	}

	/** Fetches the image off the UI thread, then shows it in image. */
	public void setDrawableFromURL(final ImageView image, final String urlString) {
		// The network read runs on a new thread. Only the final setImageDrawable goes back through
		// imageHandler, so the view is touched on that handler's thread.
		new Thread() {
			public void run() {
				final Drawable drawable = createDrawableFromURL(urlString);
				imageHandler.post(new Runnable() {
					public void run() {
						// A null drawable from a failed download clears the image.
						image.setImageDrawable(drawable);
					}
				});
			}
		}.start();
	}
	//**********************for banner related work********************************
	private class BannerWebViewTask 
	{
		public BannerWebViewTask()
		{	
			// remember which banner is currently shown
			bannerIndex = imgNo;
			// Link handling for the banner goes through HelloBannerWebViewTask.
			mesWebView.setWebViewClient(new HelloBannerWebViewTask());
			mesWebView.loadUrl(editUrl);
		}
	}
	public class HelloBannerWebViewTask extends WebViewClient 
	{
    @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url)
     {
       // A link containing "tel:" opens the dialer with that URL, and a link containing ".pdf" is
       // handed to an ACTION_VIEW intent.
       if(url.indexOf("tel:")>-1)
       {
    	   	Log.e("msg=","catured tel");
         	context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
       }
       else if(url.indexOf(".pdf")>-1)
       {
         // This intent gets the flag but is not the one started; the started intent has no flags.
         Intent iintent = new Intent(Intent.ACTION_VIEW);
         iintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
       }
       else
       {
            // open the banner target in the settings activity
            	String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
            	Log.e("Banner url...",bannerGotoUrl);
            	// Any other link opens SettingClassActivity with the goto URL of the banner loaded
            	// last, not the link that was tapped.
            	Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
            	bannerGoToIntent.putExtra("loginPage", false);
            	bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
            	context.startActivity(bannerGoToIntent);
       }
       // Returning true stops the banner web view from loading any link itself.
       return true;
     }
	
	@Override 
    public void onLoadResource(WebView view, String url) 
	{ 
    }
	
	 public void onPageFinished(WebView view, String url){
	      
	    }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try{
		// The touch acts only while AttendeesHandler.touchOnBanner is set, and the flag is cleared
		// afterwards, so one set flag leads to a single launch and a single AD_CLICK row.
		if(AttendeesHandler.touchOnBanner)
	     {
			Log.e("touch on web view...","touch on web view...");
			String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
	    	Log.e("Banner url...",bannerGotoUrl);
	    	
	    	// inserting track data of application 
			Date date = new Date();
			ReportDataProcessor rdp = new ReportDataProcessor(activity);
			// The attendee id is passed in both id slots of this AD_CLICK row.
			long res = rdp.new ReportDataHelper(activity).insertTrackReportIntoDB(GridHome.attId, GridHome.attId,
					"AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID, 
					new Timestamp(date.getTime()).toString());
			Log.e("Track Inserted result into db..", res+"");
			
	    	Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
	    	bannerGoToIntent.putExtra("loginPage", false);
	    	bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
	    	context.startActivity(bannerGoToIntent);
	    	AttendeesHandler.touchOnBanner = false;
		}
	     } catch(Exception ex){}
		// The touch is reported as consumed whether or not the banner branch ran.
		return true;	}	
	//******************************end*************************************************
	
	
	/**
	 * The Class SponsorNameFilter is used to filter the sponsors by their names.
	 */
	public class SponsorNameFilter extends Filter
	{
		
		/** The filtered map. */
		HashMap<String, ArrayList<SponsorData>> filteredMap;
		
		/** The has constraint. */
		boolean hasConstraint;
		
		/* (non-Javadoc)
		 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Matching is case-insensitive: the constraint is lower-cased here and each name below
			// is lower-cased too.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// An empty constraint sets hasConstraint to false and returns results with no values,
			// which makes publishResults restore the full list.
			if (constraint != null && constraint.toString().length() > 0)
			{
				hasConstraint = true;
				List<SponsorData> filterList = new ArrayList<SponsorData>();
				// copy the full sponsor list
				List<SponsorData> copyList = new ArrayList<SponsorData>(GridHome.sponsorList);
				// Filtering runs on a copy of GridHome.sponsorList, so the loop does not index the
				// shared list directly.
				Collections.copy(copyList, GridHome.sponsorList);
				int l = copyList.size();
				SponsorData sponsor = null;
				for (int i = 0; i < l; i++)
				{
					sponsor = copyList.get(i);
					// applying condition to filter by sponsor names
					if (sponsor.getName().toLowerCase().contains(constraint))
					{
						// Substring match: "ban" keeps "Urban Co" and "Banner Inc".
						filterList.add(sponsor);
					}
				}
				result.count = filterList.size();
				result.values = filterList;
			}
			else
			{
				hasConstraint = false;
			}
			// hasConstraint, set above, tells publishResults which of the two branches to take.
			return result;
		}
		
		
	
		/* (non-Javadoc)
		 * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, final FilterResults results) 
		{
			// Non-empty text shows matches in a separate search list; empty text goes back to the
			// sectioned list.
			if(hasConstraint)
			{	
filteredMap = new HashMap<String, ArrayList<SponsorData>>();
				// All matches go into one section titled "Searched Results", kept in the order
				// they were found.
				filteredMap.put("Searched Results", (ArrayList<SponsorData>)results.values);
		
				ArrayList<String> alist=new ArrayList<String>();
				alist.add("Searched Results");
				Comparator<SponsorData> myComparator = new Comparator<SponsorData>() {
			 		@Override
					public int compare(SponsorData object1, SponsorData object2) {
				 		return object1.getName().compareTo(object2.getName());
				 	}
				};
				LazyAdapterSponsor adapter = new LazyAdapterSponsor(activity,urls,filteredMap.get(alist.get(0)));
				SeparatedListAdapter adaptersepnew = new SeparatedListAdapter(context);
				adaptersepnew.addSection(alist.get(0), adapter);
				// A new SeparatedListAdapter is built for each filter pass, so the search list
				// always has exactly one header followed by the matches.
				searchList.setAdapter(adaptersepnew);
				searchList.setOnItemClickListener(new OnItemClickListener () {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
					// Position 0 is the "Searched Results" header, so list positions are shifted
					// by one: the first match at position 1 is index 0.
					final SponsorData edata = ((ArrayList<SponsorData>)results.values).get(arg2-1);
					innerView = new View(context);
					innerView = layoutInflator.inflate(R.layout.exhibitor_layout, null);
					// Load top nav bar header image 
			        View exhibitorDetailHeaderId = innerView.findViewById(R.id.exhibitorDetailHeaderId);
			        try {
			         	if(!GridHome.app_header_image_BD.equals(null))
			         	{		
			         		exhibitorDetailHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
			         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			         	}
			        	}catch(Exception ex){}			
			      
			        // Change the background of the listView at run time
			        View exhibitorDetailLayoutId = innerView.findViewById(R.id.exhibitorDetailLayoutId);
			        try {
			         	if(GridHome.appBgColorCode != 0)
			         	{		
			         		exhibitorDetailLayoutId.setBackgroundColor(GridHome.appBgColorCode);
			         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			         	}
			        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());}			
			     	
			// Toggles the soft keyboard when a result is opened.
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
		        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}	
			
			TextView txt1 = (TextView)innerView.findViewById(R.id.exb_txt_01);
            txt1.setTypeface(ConstantData.typeface,Typeface.BOLD);
            TextView txt2 = (TextView)innerView.findViewById(R.id.exb_txt_02);
            txt2.setTypeface(ConstantData.typeface,Typeface.NORMAL);
            TextView txt3 = (TextView)innerView.findViewById(R.id.exb_desc);
            txt3.setTypeface(ConstantData.typeface,Typeface.NORMAL);
            
            img = (ImageView)innerView.findViewById(R.id.exb_img_01);
            txt1.setText(edata.getName());
            txt2.setText(edata.getType());
            txt3.setText(Html.fromHtml(edata.getDescription()).toString());
            // Only the description text is hidden here; the description heading stays visible.
            if((edata.getDescription().length()) == 0){
            	txt3.setVisibility(View.GONE);
            }
            // View map list of exhibitors from search list
        	final TextView  resources_Title = (TextView)innerView.findViewById(R.id.resourcesTitleId);    		
            try
    		{
            	final List<SponsorData> sponsorMapList = new ArrayList<SponsorData>();
    			sponsorMapList.add(edata);
    			handler.post(new Runnable() {
    				
    				@Override
    				public void run() 
    				{
    					try{
    					List<mapList> mapSponsorList = sponsorMapList.get(0).getMapListOfSponsor();
    					if(mapSponsorList.isEmpty()){
    						resources_Title.setVisibility(View.GONE);
    					}
    					ListView listvw = (ListView)innerView.findViewById(R.id.exhibitor_resoucrec_list);
    					ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter((GridHome)context, urls, mapSponsorList);
    					listvw.setAdapter(adapter);
    					Utility.setListViewHeightBasedOnChildren(listvw);
    			     	
    					listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
    							long arg3) {
    		                	String map_name = mapSponsorList.get(pos).getMapName();
    		                	String map_url = mapSponsorList.get(pos).getMapUrl();
    		                	Intent mapIntent = new Intent(context,InteractiveMapActivtiy.class);
    		                	mapIntent.putExtra("name", map_name);
    		                	mapIntent.putExtra("mapUrl", map_url);
    							context.startActivity(mapIntent);
    		                }
    		                });
    					}catch(Exception ex){
    						resources_Title.setVisibility(View.GONE);
    						}
    					if(progressDialog != null)
    					if(progressDialog.isShowing()){
        					progressDialog.dismiss();
        					}
    				}
    			});
    		}catch(Exception ex){Log.e("Sessions link list is empty..",ex.toString());}
            
            final String websiteURL = edata.getWeburl();
            Button websiteBtn = (Button)innerView.findViewById(R.id.exb_web_btn);
            if(websiteURL != null && !(websiteURL.equals(""))){	            	
            	websiteBtn.setVisibility(View.VISIBLE);
        websiteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// From search results the website always opens in the web view; this path
						// has no video branch and no click tracking.
						exhibitorWebLayout = layoutInflator.inflate(R.layout.exb_webview_layout, null);
						Button backBtn = (Button)exhibitorWebLayout.findViewById(R.id.exb_webview__back_btn);
						
						//  Change the back button style at run time
				        try {
				         	if(!GridHome.app_back_button.equals(null))
				         	{		
				         		backBtn.setBackgroundDrawable(GridHome.app_back_button);
				         		Log.e("Changed the back button at run time","Changed the back button at run time");
				         	}
				        	}catch(Exception ex){}
				        			
						webview =(WebView)exhibitorWebLayout.findViewById(R.id.exb_webview);
			
						// Load top nav bar header image 
				        View exbHeaderId = exhibitorWebLayout.findViewById(R.id.exbHeaderId);
				        try {
				         	if(!GridHome.app_header_image_BD.equals(null))
				         	{		
				         		exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				         		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
				         	}
				        	}catch(Exception ex){}			
				      
				        // Change the background of the listView at run time
				        View exbLayoutId = exhibitorWebLayout.findViewById(R.id.exbLayoutId);
				        try {
				         	if(GridHome.appBgColorCode != 0)
				         	{		
				         		exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				         		Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
				         	}
				        	}catch(Exception ex){Log.e("Execption in app_background_image_BD image...",ex.toString());}			
				     	
						backBtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Same back rule as the main path: go back in history while
								// possible, then return to the detail view.
								if(webview != null && webview.canGoBack()){
									webview.goBack();
								}else if(!webview.canGoBack()){
									if(progressDialog != null && progressDialog.isShowing()){
										progressDialog.dismiss();
									}
									exhibitorWebLayout.startAnimation(GridHome.animShowrightout);
									GridHome.frmlayout.removeAllViews();
									GridHome.frmlayout.addView(innerView);
									innerView.startAnimation(GridHome.animShowrightin);	
								}
							}
						});
						innerView.startAnimation(GridHome.animShowout);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(exhibitorWebLayout);
						exhibitorWebLayout.startAnimation(GridHome.animShowin);
						//open website into webview
				        webview.getSettings().setJavaScriptEnabled(true);
				        webview.setWebViewClient(new WebViewClient(){
							@Override
							public boolean shouldOverrideUrlLoading( WebView view, String url){
								view.loadUrl(url);
								return true;
							}
							
							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								if(progressDialog == null){

								progressDialog = new ProgressDialog(context);
								progressDialog.setMessage("Loading...");
								progressDialog.show();
								}else{
									progressDialog.show();
								}
							}
							@Override
							public void onPageFinished(WebView view, String url) {
									if(progressDialog != null && progressDialog.isShowing()){
									progressDialog.dismiss();
									progressDialog = null;}
							}
							});
				        webview.loadUrl(websiteURL.contains("http://") || websiteURL.contains("https://") ? websiteURL : "http://" + websiteURL);
				        webview.requestFocus(View.FOCUS_DOWN);
					}
				});
	
			}
		});
            } else{
            	// Without a website the button stays in the layout but is hidden, so it keeps its
            	// space.
            	websiteBtn.setVisibility(View.INVISIBLE);
            }
            imageHandler.post(new Runnable()
            {
				@Override
				public void run()
				{
					if(ConstantData.isConnected)
					{			             
		             imgUrl = edata.getUrl();
		             if(!imgUrl.equals(""))
		             {
		            	 img = (ImageView)innerView.findViewById(R.id.exb_img_01);
		            	 setDrawableFromURL(img, imgUrl);
	                	}   
					}
				}
			});
        			        
    			Button btn = (Button)innerView.findViewById(R.id.exb_back_btn);
    			
    			//  Change the back button style at run time
		        try {
		         	if(!GridHome.app_back_button.equals(null))
		         	{		
		         		btn.setBackgroundDrawable(GridHome.app_back_button);
		         		Log.e("Changed the back button at run time","Changed the back button at run time");
		         	}
		        	}catch(Exception ex){}
    			
    			btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						innerView.startAnimation(GridHome.animShowrightout);
						frmLayout.removeAllViews();
						frmLayout.addView(viewMain);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(view);
						view.startAnimation(GridHome.animShowrightin);
						
					}
				});
	            view.startAnimation(GridHome.animShowout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(innerView);
				innerView.startAnimation(GridHome.animShowin);
				Log.i("arg2 ", arg2+"");
			}
		});
		// Only the inner frame switches to the search list; the header, filter box and banner of
		// the list screen stay in place.
		frmLayout.removeAllViews();
		frmLayout.addView(viewSearch);
			}
		else
		{
			// The sectioned adapter goes back on the list before viewMain is shown again, so
			// clearing the filter restores the full sectioned list.
			list.setAdapter(adaptersep);
			frmLayout.removeAllViews();
			frmLayout.addView(viewMain);
		}
		}
	}
  }
