/*
 * Builds the event home screen on every message and shows it in GridHome's shared frame layout. It
 * inflates the event info layout and applies header, background and button theming from GridHome's
 * static fields. It then records a HOME_VIEW track row, starts a rotating banner in a WebView, and
 * fills a sectioned list with an Info row, an optional Description row and one section per sponsor
 * type. Tapping a sponsor row swaps the frame to a sponsor detail view, whose site button swaps
 * again to an in-app web page; back buttons swap the previous view back in. Logos are downloaded
 * on background threads into files under a "torbevo" external-storage directory and decoded from
 * there, and offline the cached event logo file is decoded instead. setParam has to run before a
 * message is handled for sponsor sections to appear.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.EventDataHelper;
import torbevo.NC2012.data.ExhibitorData;
import torbevo.NC2012.data.ImageLoader;
import torbevo.NC2012.data.ReportDataProcessor;
import torbevo.NC2012.data.SponsorData;
import torbevo.NC2012.data.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the banner WebView's touch listener through onTouch.
 */
public class HomeHandler extends Handler implements OnTouchListener
{

	ListView list;
	/**
	 * The sponsor detail view most recently opened; it is static and replaced on each sponsor tap,
	 * and both back buttons and sponsorHandler read whatever it holds at that moment.
	 */
	public static View view;
	/**
	 * The home layout inflated by the latest message; the sponsor back button puts this view back
	 * into the frame.
	 */
	static View homeView;
	Context context;
	EventDataHelper dhelper;
	ProgressDialog progressDialog;
	Runnable bannerRotation;
	String bannerUrl;
	WebView bannerWebView;
	/**
	 * Position in GridHome.BannerListElement of the banner currently loaded; link and touch
	 * handling use it to look up the banner's goto URL.
	 */
	static int bannerIndex;
	Button sponsor_site;
	TextView sponsor_name;
	List<SponsorData> spon_list;
	HashMap<String, ArrayList<SponsorData>> hashmap;
	Button bm_btn;
	/**
	 * Sponsor type labels, in the order their sections are added; each label is also the key into
	 * hashmap.
	 */
	Object[] sponsor_type_arr;
	ScrollView sv;
	/**
	 * Bound to the thread that creates this object, so background threads post UI updates through
	 * it.
	 */
	Handler handler = new Handler();
	LayoutInflater homeHandlerLayoutInflator;

	/**
	 * Stores the given references for the next handleMessage; without sponsor_type_arr no sponsor
	 * sections are built.
	 */
	void setParam(List<SponsorData> spon_list, Object[] sponsor_type_arr,
			HashMap<String, ArrayList<SponsorData>> hashmap)
	{
		this.spon_list = spon_list;
		this.sponsor_type_arr = sponsor_type_arr;
		this.hashmap = hashmap;
	}

	public static Bitmap bitmap;
	GridHome homeScreen;

	public HomeHandler(Context context)
	{
		this.context = context;
		// The context has to be a GridHome activity, otherwise this cast throws
		// ClassCastException.
		homeScreen = (GridHome) context;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		try
		{
			// dir is static and shared with getBitmap and decodeFile; mkdirs simply returns false
			// when the directory already exists.
			dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "torbevo");
			dir.mkdirs();

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		homeHandlerLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A fresh layout is inflated per message, so views and listeners from an earlier message
		// are not reused.
		homeView = homeHandlerLayoutInflator
				.inflate(R.layout.event_info, null);

		// ////set font style///////
		TextView heading = (TextView) homeView.findViewById(R.id.event_info_heading);
		heading.setTypeface(ConstantData.typeface, Typeface.BOLD);
		
		// Change top_nav_header at run time
		
		View homeHeaderId = homeView.findViewById(R.id.homeHeaderId);
		try
		{
			// If the drawable field is null, equals throws and the empty catch leaves the layout's
			// own header in place.
			if (!GridHome.app_header_image_BD.equals(null))
			{
				homeHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		}
		catch (Exception e1)
		{

		}
		
		// Change app_background image
		
		View HomeLayoutId = homeView.findViewById(R.id.HomeLayoutId);
		try
		{
			// A code of 0 means no colour was configured, and the layout keeps its own background.
			if (GridHome.appBgColorCode != 0)
			{
				HomeLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
			}
		}
		catch (Exception e1)
		{
			Log.e("Execption in app_background_image_BD image...", e1.toString());
		}
		
		// Change Name in header...
		
		if (!GridHome.displayName.equals(""))
		{
			// GridHome.displayName is used when non-empty, otherwise the heading reads "Home".
			heading.setText(GridHome.displayName);
		}
		else
		{
			heading.setText("Home");
		}
		
		// Track for Home Page
		
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(context);
		// The event id is passed both as the tracked item and as the event; the time is stored as
		// Timestamp.toString text, and the returned row result is only logged.
		long res = rdp.new ReportDataHelper(context).insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id, "HOME_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", "" + res);
		
		// Banner Code
		
		// ////Show banner on top of home screen changing after 15 sec/////

		try
		{
			// Cancels the rotation posted on the previous message's WebView before the reference
			// is replaced, so two rotations never run at once.
			if (bannerWebView != null) bannerWebView.removeCallbacks(bannerRotation);
			bannerWebView = (WebView) homeView.findViewById(R.id.bannerImageViewId);
			bannerWebView.setOnTouchListener(this);

				// Each run loads the banner at imgNo, advances imgNo with wrap-around and
				// reschedules itself 15 s later; with 3 banners the order is 0, 1, 2, 0. An empty
				// list hides the WebView and ends the cycle.
				bannerRotation = new Runnable()
				{
					public void run()
					{
						if (GridHome.BannerListElement.equals(null) || GridHome.BannerListElement.isEmpty())
						{
							bannerWebView.setVisibility(View.GONE);
						}
						else
						{
							bannerUrl = GridHome.BannerListElement.get(imgNo).getImage_url();
							Log.e("Banner url...", bannerUrl);
							// The constructor does the loading and reads imgNo before it is
							// incremented, so bannerIndex matches the banner on screen.
							new BannerWebViewTask();
							imgNo++;
	
							if (imgNo >= GridHome.BannerListElement.size())
							{
								imgNo = 0;
							}
							bannerWebView.postDelayed(bannerRotation, 15000);
						}
					}
				};
				// The first banner appears 2 s after the screen is built.
				bannerWebView.postDelayed(bannerRotation, 2000);
		}
		catch (Exception e2)
		{
			Log.e("Execption in loading in banner list", "NO record for bannder...");
		}

		// ///////populate event informartion in list view////////

		final SeparatedListAdapter adaptersep = new SeparatedListAdapter(context);
		list = (ListView) homeView.findViewById(R.id.exlist1);
		// GridHome.index selects the current event in GridHome.eventList.
		String description = GridHome.eventList.get(GridHome.index).getDescription();

		// Html.fromHtml turns the HTML description into plain text before it is shown in a
		// TextView row.
		description = Html.fromHtml(description).toString();
		String descriptions[] = { description };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.desc, R.id.event_desc_txt, descriptions);
		adaptersep.addSection("Info", new CustomAdapter((Activity) context));

		// An empty description drops the whole section, which moves every later section two
		// positions up.
		if (!descriptions[0].equals(""))
		{
			adaptersep.addSection("Description", adapter);
		}

		// Sponsor sections are skipped in sponsor-menu mode; each type label becomes a section
		// header with that type's sponsors under it.
		if (!GridHome.isSponsorMenuButton && sponsor_type_arr != null)
		{
			for (int i = 0; i < sponsor_type_arr.length; i++)
			{
				String sponsor_type = sponsor_type_arr[i].toString();
				ArrayList<SponsorData> list = hashmap.get(sponsor_type);
				adaptersep.addSection(sponsor_type_arr[i].toString(), new InfoAdapter((Activity) context, list));

			}
		}

		list.setAdapter(adaptersep);
		list.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position,
					long id) {
				// Only sponsor rows give a SponsorData; the Info and Description rows give other
				// items, and the first sponsor's position depends on whether Description is shown.
				if (parent.getAdapter().getItem(position) instanceof SponsorData) {
					SponsorData sdata = (SponsorData) parent
							.getAdapter().getItem(position);
					// The detail view is stored in the static field, so the web page's back button
					// can return to it.
					view = homeHandlerLayoutInflator
							.inflate(R.layout.sponsor_info, null);
					// Change top_nav_header at run time
					View sponsorInfoHeaderId = view.findViewById(R.id.sponsorInfoHeaderId);
					try
					{
						if (!GridHome.app_header_image_BD.equals(null))
						{
							sponsorInfoHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
							Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
						}
					}
					catch (Exception e1)
					{

					}
					
					// Change app_background image
					
					View sponsorInfoLayoutId = view.findViewById(R.id.sponsorInfoLayoutId);
					try
					{
						if (GridHome.appBgColorCode != 0)
						{
							sponsorInfoLayoutId.setBackgroundColor(GridHome.appBgColorCode);
							Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
						}
					}
					catch (Exception e1)
					{
						Log.e("Execption in app_background_image_BD image...", e1.toString());
					}
					
					// Load Image
					
					final String urlString = sdata.getUrl();
					// Offline, no download starts and the logo keeps the layout's default.
					if (ConstantData.isConnected) {
						new Thread() {
							@Override
							public void run() {
								super.run();
								if (urlString != null && !urlString.equals("")) {
									Log.i("urlString ", "" + urlString);
									// logoname is switched around the download so the sponsor logo
									// is written to its own file, then restored so the event logo
									// file name stays in use.
									logoname = "sponsor_logo";
									sponsorBitmap = getBitmap(urlString);
									logoname = "event_logo";
									// sponsorHandler runs on its creating thread and puts
									// sponsorBitmap into the detail view.
									sponsorHandler.sendEmptyMessage(0);
								}
							}
						}.start();
					}
					sponsor_name = (TextView) view
							.findViewById(R.id.sponsor_info_name);

					sponsor_name.setTypeface(ConstantData.typeface,
							Typeface.BOLD);

					// Of the three typeface calls the last one wins, so the name shows in normal
					// weight.
					sponsor_name.setTypeface(ConstantData.typeface,
							Typeface.NORMAL);
					sponsor_site = (Button) view
							.findViewById(R.id.goToWebSite);
					sponsor_name.setTypeface(ConstantData.typeface,
							Typeface.NORMAL);
					sponsor_name.setText(sdata.getName());

					sponsor_site.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Posting defers building the web page view until the click handling
							// has returned.
							handler.post(new Runnable() {
								
								public void run() {
									final View sponsorWebLinkClickView = homeHandlerLayoutInflator
											.inflate(R.layout.sponsor_web_page,
													null);
									
									Button backBtn = (Button) sponsorWebLinkClickView.findViewById(R.id.sponsor_web_page_back_btn);
									
									webview = (WebView) sponsorWebLinkClickView
											.findViewById(R.id.sponsor_webview);
									
									// Header name
									
									TextView headerText = (TextView) sponsorWebLinkClickView.findViewById(R.id.headerText);
									headerText.setText(sdata.getName());
									
									// Change top_nav_header at run time
									
									View sponsorHeaderId = sponsorWebLinkClickView.findViewById(R.id.sponsorHeaderId);
									try
									{
										if (!GridHome.app_header_image_BD.equals(null))
										{
											sponsorHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
											Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
										}
									}
									catch (Exception e1)
									{

									}
									
									// Change app_background image
									
									View sponsorLayoutId = sponsorWebLinkClickView.findViewById(R.id.sponsorLayoutId);
									try
									{
										if (GridHome.appBgColorCode != 0)
										{
											sponsorLayoutId.setBackgroundColor(GridHome.appBgColorCode);
											Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
										}
									}
									catch (Exception e1)
									{
										Log.e("Execption in app_background_image_BD image...", e1.toString());
									}
									
									// Set OnClick Listener
									
									backBtn.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											// Back moves through the WebView history first and
											// only returns to the sponsor detail view when there
											// is no page to go back to.
											if(webview != null && webview.canGoBack())
											{
												webview.goBack();
											}
											else if(!webview.canGoBack())
											{
												
												sponsorWebLinkClickView.startAnimation(GridHome.animShowrightout);
												GridHome.frmlayout.removeAllViews();
												GridHome.frmlayout.addView(view);
												view.startAnimation(GridHome.animShowrightin);
												
											}
										}
									});

									// Swaps follow one order: animate the old view out, clear the
									// frame, add the new view, animate it in.
									view.startAnimation(GridHome.animShowout);
									GridHome.frmlayout.removeAllViews();
									GridHome.frmlayout.addView(sponsorWebLinkClickView);
									sponsorWebLinkClickView.startAnimation(GridHome.animShowin);
									
									// Shown at once; onPageFinished dismisses it and nulls the
									// field, after which any later resource load (such as a
									// followed link) makes onLoadResource show a new one.
									progressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
									progressDialog.setCancelable(true);
									
									WebSettings webSettings = webview.getSettings();
									webSettings.setJavaScriptEnabled(true);
									webSettings.setBuiltInZoomControls(true);
									webview.setWebViewClient(new WebViewClient()
									{
										// Loading every link in this same WebView keeps navigation
										// inside the app instead of handing it to a browser.
										public boolean shouldOverrideUrlLoading(WebView view, String url)
										{
											view.loadUrl(url);
											return true;
										}

										public void onLoadResource(
												WebView view, String url)
										{
											try
											{
												if (progressDialog == null)
												{
													progressDialog = new ProgressDialog(context);
													progressDialog.setMessage("Loading...");
													progressDialog.show();
												}
											}
											catch (Exception e)
											{

											}
										}

										public void onPageFinished(WebView view,
												String url)
										{
											try
											{
												if (progressDialog != null
														&& progressDialog.isShowing())
												{
													progressDialog.dismiss();
													progressDialog = null;
												}
											}
											catch (Exception e)
											{

											}
										}
									});
									
									webview.loadUrl(sdata.getWeburl());
									webview.requestFocus(View.FOCUS_DOWN);
								}
							});
						}
					});
					// Back from the sponsor details restores homeView in the frame, using the same
					// swap order.
					Button btn = (Button) view
							.findViewById(R.id.sponsor_info_back_btn);

					// Back from the sponsor details restores the home list view, homeView.
					btn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							view.startAnimation(GridHome.animShowrightout);
							GridHome.frmlayout.removeAllViews();
							GridHome.frmlayout.addView(homeView);
							homeView.startAnimation(GridHome.animShowrightin);

						}
					});

					homeView.startAnimation(GridHome.animShowout);
					GridHome.frmlayout.removeAllViews();
					GridHome.frmlayout.addView(view);
					// Records in shared ConstantData state that the sponsor detail page is
					// showing.
					ConstantData.currentPage = "HomeDetails";
					view.startAnimation(GridHome.animShowin);

				}

			}

		});
		Button eventHome = (Button) homeView.findViewById(R.id.eventListBtn);
		
		// Change dashboard_button at run time
		
		try
		{
			if (!GridHome.app_dashboard_button.equals(null))
			{
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
			}
		}
		catch (Exception e1)
		{

		}
		
		// Set On Click Listener
		
		eventHome.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Log.i("eventlistbtn", "eventlistbtn");
				try
				{
					// Starts a new GridHome, finishes the current one and slides right.
					Intent intent = new Intent(context,
							GridHome.class);
					context.startActivity(intent);
					homeScreen.finish();
					homeScreen.overridePendingTransition(
							R.anim.slide_right_in,
							R.anim.slide_right_out);
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		if (ConstantData.isConnected)
		{
			String imageUrl = GridHome.eventList.get(GridHome.index).getImageURL();
			// Any URL without "http" is treated as relative; for example "/img/a.png" becomes
			// BASE_URL plus "conf/v1/main/img/a.png".
			if (!imageUrl.contains("http"))
			{
				imageUrl = ConstantData.BASE_URL+"conf/v1/main" + imageUrl;
			}
			if (imageUrl != null && !imageUrl.equals(""))
			{
				// The logo is fetched off the UI thread; the Info row is redrawn with it after.
				final String logoUrl = imageUrl;
				new Thread() {
					public void run() {
						// Written to the file named by logoname, which is the event logo file
						// here, so it is there for the offline path later.
						bitmap = getBitmap(logoUrl);
						// notifyDataSetChanged must run on the handler's thread; the Info row then
						// rereads the static bitmap.
						handler.post(new Runnable() {
							public void run() {
								adaptersep.notifyDataSetChanged();
							}
						});
					}
				}.start();
				Log.i("str 111", imageUrl);

			}
		}
		else
		{
			// Offline, the cached file from an earlier download is decoded; with no such file,
			// bitmap becomes null and the placeholder image shows.
			bitmap = decodeFile(new File(dir, logoname));
		}

		// The home view is shown at once; the logo fills in later when its download completes.
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(homeView);

		if (GridHome.myProgressDialog != null && GridHome.myProgressDialog.isShowing())
		{
			GridHome.myProgressDialog.dismiss();
		}

	}

	/**
	 * Position of the next banner; it stays in this instance between messages, so rotation resumes
	 * where it left off.
	 */
	int imgNo = 0;
	
	/**
	 * Does all of its work in the constructor: it records bannerIndex, installs the link client
	 * and loads the banner URL.
	 */
	public class BannerWebViewTask
	{
		public BannerWebViewTask()
		{
			bannerIndex = imgNo;
			bannerUrl = GridHome.BannerListElement.get(bannerIndex).getImage_url();
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
		}
	}

	public class HelloBannerWebViewTask extends WebViewClient
	{
		public void onLoadResource(WebView view, String url)
		{
		}

		public void onPageFinished(WebView view, String url)
		{
		}

		/**
		 * tel: links open the dialer and .pdf links open a viewer. Any other link opens
		 * SettingClassActivity with the current banner's goto URL rather than the clicked URL.
		 * Returning true keeps the WebView from loading it itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (url.indexOf("tel:") > -1)
			{
				Log.e("msg=", "catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}
			else if (url.indexOf(".pdf") > -1)
			{
				new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			else
			{
				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);

				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
			}
			return true;
		}
	}
	/**
	 * Web view of the sponsor page currently open; the back button checks its history.
	 */
	static WebView webview;

	/**
	 * Flattens named sections into one list in which each section takes one header row plus its
	 * adapter's rows. Info (1 row), Description (1 row) and a type with 2 sponsors give positions
	 * 0 header, 1 info, 2 header, 3 description, 4 header, 5 and 6 sponsors, 7 in all.
	 */
	class SeparatedListAdapter extends BaseAdapter
	{
		/**
		 * LinkedHashMap keeps insertion order, so the nth key matches the nth header string used
		 * in getView.
		 */
		public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
		public final ArrayAdapter<String> headers;
		public final static int TYPE_SECTION_HEADER = 0;

		public SeparatedListAdapter(Context context)
		{
			headers = new ArrayAdapter<String>(context, R.layout.list_item);
		}

		public void addSection(String section, Adapter adapter)
		{
			headers.add(section);
			sections.put(section, adapter);
		}

		/**
		 * Walks the sections, subtracting each one's size, until the position falls inside one;
		 * header positions return the section label, which is why the click listener's instanceof
		 * test ignores them.
		 */
		public Object getItem(int position)
		{
			for (Object section : this.sections.keySet())
			{
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return section;
				if (position < size)
					return adapter.getItem(position - 1);

				position -= size;
			}
			return null;
		}

		public int getCount()
		{
			int total = 0;
			for (Adapter adapter : this.sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		@Override
		public int getViewTypeCount()
		{
			// One type for headers plus the types of every section.
			int total = 1;
			for (Adapter adapter : this.sections.values())
				total += adapter.getViewTypeCount();
			return total;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Each section's types are offset after the previous sections' types; with one type
			// per adapter, Info rows are 1, Description 2 and the first sponsor section 3. Headers
			// are 0, and a position past the end gives -1.
			int type = 1;
			for (Object section : this.sections.keySet())
			{
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return TYPE_SECTION_HEADER;
				if (position < size)
					return type + adapter.getItemViewType(position - 1);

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
			// Header rows are disabled, so they cannot be clicked.
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int sectionnum = 0;
			for (Object section : this.sections.keySet())
			{
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
				{
					// sectionnum counts sections passed, so it indexes the matching label in
					// headers.
					TextView view = (TextView) headers.getView(sectionnum,
							convertView, parent);
					view.setTypeface(ConstantData.typeface, Typeface.BOLD);
					return view;

				}

				if (position < size)
					return adapter.getView(position - 1, convertView, parent);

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
	 * One row per sponsor showing its name; getItem returns the SponsorData that the click
	 * listener opens.
	 */
	public class InfoAdapter extends BaseAdapter
	{
		private Activity activity;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		List<SponsorData> list;

		public InfoAdapter(Activity a, ArrayList<SponsorData> alist)
		{
			activity = a;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = alist;

		}

		public int getCount()
		{
			return list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.child_layout, null);
			TextView txt_name = (TextView) view.findViewById(R.id.txt_spon_nm);

			txt_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			txt_name.setText(list.get(position).getName());
			return view;
		}

		public class ViewHolder
		{
			public TextView text;
			public TextView booth_txt;
			public ImageView image;
		}

	}

	/**
	 * A single row with the current event's name, dates, address, buttons and logo; getItem
	 * returns the position, not a SponsorData, so tapping it opens nothing.
	 */
	public class CustomAdapter extends BaseAdapter
	{
		private Activity activity;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		List<ExhibitorData> alist;

		public CustomAdapter(Activity a)
		{
			activity = a;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount()
		{
			return 1;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			// Show 4 info in single cell in list view Start and End Date and
			// Time of Event and the Address
			View view = inflater.inflate(R.layout.event_details, null);

			TextView txt_name = (TextView) view.findViewById(R.id.txta);
			txt_name.setTypeface(ConstantData.typeface, Typeface.BOLD);
			txt_name.setText(GridHome.eventList.get(GridHome.index)
					.getEvent_name());

			TextView txt_dates = (TextView) view.findViewById(R.id.txtb);
			txt_dates.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			txt_dates.setText(GridHome.eventList.get(GridHome.index)
					.getStart_date()
					+ " - "
					+ GridHome.eventList.get(GridHome.index).getEnd_date());

			TextView txt_address1 = (TextView) view.findViewById(R.id.txtc);
			txt_address1.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			txt_address1.setText(GridHome.eventList.get(GridHome.index)
					.getAddress1());

			TextView txt_address = (TextView) view.findViewById(R.id.txtd);
			txt_address.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			// Joins address2, city, state, zip and country, adding a separator only when text
			// already exists and skipping empty parts. "Suite 5", "Springfield", "", "12345",
			// "USA" gives "Suite 5 Springfield 12345, USA".
			String final_info = GridHome.eventList.get(GridHome.index)
					.getAddress2();
			if (final_info.equals(""))
			{
				final_info += GridHome.eventList.get(GridHome.index).getCity();
			}
			else
			{
				if (!GridHome.eventList.get(GridHome.index).getCity().equals(""))
				{
					final_info += " "
							+ GridHome.eventList.get(GridHome.index)
									.getCity();
				}
			}
			if (final_info.equals(""))
			{
				final_info += GridHome.eventList.get(GridHome.index).getState();
			}
			else
			{
				if (!GridHome.eventList.get(GridHome.index).getState().equals(""))
				{
					final_info += ", "
							+ GridHome.eventList.get(GridHome.index)
									.getState();
				}
			}

			if (final_info.equals(""))
			{
				final_info += GridHome.eventList.get(GridHome.index)
						.getZipcode();
			}
			else
			{
				if (!GridHome.eventList.get(GridHome.index).getZipcode().equals(""))
				{
					final_info += " "
							+ GridHome.eventList.get(GridHome.index)
									.getZipcode();
				}
			}
			if (final_info.equals(""))
			{
				final_info += GridHome.eventList.get(GridHome.index)
						.getCountry();
			}
			else
			{
				if (!GridHome.eventList.get(GridHome.index).getCountry().equals(""))
				{
					final_info += ", "
							+ GridHome.eventList.get(GridHome.index)
									.getCountry();
				}
			}
			
			txt_address.setText(final_info);
			
			// MAP, CONTACT US And DIRECTIONS Button
			
			Button btn_map = (Button) view.findViewById(R.id.home_map);
			Button btn_dir = (Button) view.findViewById(R.id.home_dir);
			Button btn_Contact_us = (Button) view.findViewById(R.id.home_Contact_us);
			
			// Currently in this app Contact Us is not required
			
			btn_Contact_us.setVisibility(View.GONE);
			
			Log.e("Lattitude"+GridHome.eventList.get(GridHome.index).getLattitude(), "Longitude"+GridHome.eventList.get(GridHome.index).getLongitude());
			
			// Hide Map and Get Directions Button when no location is given
			
			if(GridHome.eventList.get(GridHome.index).getLattitude().equals("") && GridHome.eventList.get(GridHome.index).getLongitude().equals(""))
			{
				btn_map.setVisibility(View.GONE);
				btn_dir.setVisibility(View.GONE);
				
				Log.e("GONE Map button", "GONE Get Directions button");
			}
			
			// Set Click Listener on Map and Get Directions Button
			
				btn_map.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{	
						
						// MapViewActivity is started without extras.
						context.startActivity(new Intent(context, MapViewActivity.class));
					}
				});
	
				btn_dir.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// An empty start address and a destination built from the address parts
						// form a Google Maps directions URL, opened with ACTION_VIEW.
						String url = "http://maps.google.com/maps?saddr=&daddr="
								+ GridHome.eventList.get(GridHome.index).getAddress1()
								+ " " + GridHome.eventList.get(GridHome.index).getCity()
								+ ", " + GridHome.eventList.get(GridHome.index).getState()
								+ " " + GridHome.eventList.get(GridHome.index).getZipcode()
								+ ", " + GridHome.eventList.get(GridHome.index).getCountry();
	
						context.startActivity(new Intent(
								android.content.Intent.ACTION_VIEW, 
								Uri.parse(url)));
						
					}
				});
						
			// The listener is attached although the button was hidden above, so it only fires if
			// the button is made visible again.
			btn_Contact_us.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					
					// URL for Contact Us
					
					String ContactUsUrl = "http://events.example/contact-us.aspx";
					Log.e("Contact us url...", ContactUsUrl);
										
					Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
					bannerGoToIntent.putExtra("loginPage", false);
					bannerGoToIntent.putExtra("bannerGotoUrl", ContactUsUrl);
					context.startActivity(bannerGoToIntent);
				}
			});

			
			ImageView imgvw = (ImageView) view.findViewById(R.id.event_img);
			// bitmap is static and may still hold a logo from an earlier message; when null, a
			// placeholder drawable is set.
			if (bitmap != null)
			{
				imgvw.setImageBitmap(bitmap);
			}
			else
			{
				imgvw.setBackgroundResource(R.drawable.no_image_2);
			}

			return view;

		}

		public class ViewHolder
		{
			public TextView text;
			public TextView booth_txt;
			public ImageView image;
		}

	}

	/**
	 * Downloads to the file dir/logoname, then decodes that file. Sponsor logos go to their own
	 * file, so the offline path at the decodeFile call reads the event logo. Any failure returns
	 * null.
	 */
	private Bitmap getBitmap(String url)
	{
		// from web
		File f = new File(dir, logoname);
		Bitmap b = null;
		try
		{
			URL imgUrl = new URL(url);
			// try-with-resources closes both streams before decoding, so the file is complete when
			// it is read back.
			try (InputStream is = imgUrl.openStream(); OutputStream os = new FileOutputStream(f))
			{
				Utils.CopyStream(is, os);
			}
			b = decodeFile(f);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		return b;
	}

	public static File dir;
	String logoname = "event_logo";
	static boolean bookmark;

	/**
	 * Returns null when the file is missing; BitmapFactory also returns null for data it cannot
	 * decode.
	 */
	public static Bitmap decodeFile(File f)
	{
		Bitmap b = null;

		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
		
			FileInputStream fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, options);
		}
		catch (FileNotFoundException e)
		{
		}
		return b;
	}

	/**
	 * Acts only when AttendeesHandler.touchOnBanner is set, then records an AD_CLICK row and opens
	 * SettingClassActivity with the current banner's trimmed goto URL. Clearing the flag
	 * afterwards limits each setting to one opening. Returning true consumes every touch, so the
	 * WebView does not receive it.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		try
		{
			if (AttendeesHandler.touchOnBanner)
			{
				Log.e("touch on web view...", "touch on web view...");

				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);

				try
				{
					Date date = new Date();
					ReportDataProcessor rdp = new ReportDataProcessor(context);
					// Unlike HOME_VIEW, attId fills both of the first two arguments; a failed
					// insert is ignored and the banner still opens.
					long res = rdp.new ReportDataHelper(context).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
					Log.e("Track Inserted result into db..", "" + res);
				}
				catch (Exception e)
				{

				}

				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl.trim());
				context.startActivity(bannerGoToIntent);

				AttendeesHandler.touchOnBanner = false;
			}
		}
		catch (Exception e)
		{

		}
		return true;

	}

	/**
	 * Set by the sponsor download thread just before sponsorHandler is signalled; a failed
	 * download leaves it null, which clears the image.
	 */
	Bitmap sponsorBitmap;
	/**
	 * Created together with this object, so its messages run on that thread; it reads the static
	 * view, so the image lands in whichever detail view is current.
	 */
	Handler sponsorHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Log.i("msg ", "handled");

			ImageView sponsorInfoImage = (ImageView) view
					.findViewById(R.id.sponsor_info_img);
			sponsorInfoImage.setImageBitmap(sponsorBitmap);

		}

	};
}
