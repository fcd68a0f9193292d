/*
 * Builds the exhibitor screen whenever this Handler receives a message. It inflates the page,
 * fills an alphabetical, sectioned exhibitor list with a letter side index, and places the result
 * in GridHome's shared frame layout. Tapping a list row or a search result swaps in a detail page,
 * which can open a resource map, a web page or a video; each of these has a back button that
 * restores the previous view. Typing in the filter box replaces the list with one "Searched
 * Results" section, and clearing the box restores the full list. A banner web view rotates through
 * GridHome's banner list, and views, clicks and banner taps are written through
 * ReportDataProcessor. Most state sits in static fields here and in GridHome, so handleMessage
 * must run before any listener, the filter or displayListItem is used.
 */
package torbevo.NC2012.data;

import android.annotation.SuppressLint;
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
import android.text.Spanned;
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
import android.view.animation.Animation;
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
import android.widget.Toast;
import android.widget.VideoView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Handler whose handleMessage never reads the message; each message rebuilds the whole exhibitor
 * screen. The class is also the touch listener for the banner web view, through onTouch.
 */
@SuppressLint("HandlerLeak")
public class ExhibitorHandler extends Handler implements OnTouchListener {
	/**
	 * Holds the website or video screen currently shown, so that its back button can animate it
	 * out before innerView is put back.
	 */
	View exhibitorWebLayout;
	Activity activity;
	Context context;
	/**
	 * The last raw touch coordinates on the side index, written by its touch listener;
	 * displayListItem reads the Y value. Because they are static, every instance shares them.
	 */
	private static float sideIndexX;
	private static float sideIndexY;
	WebView mesWebView;
	String editUrl;
	/**
	 * Static page views. view is the whole page, viewMain holds the full list and side index, and
	 * viewSearch holds the search list; frmLayout swaps viewMain and viewSearch in and out.
	 */
	public static View view;
	public static View viewMain;
	public static View viewSearch;
	EditText edtText;
	static FrameLayout frmLayout;
	static ListView list;
	static ListView searchList;
	static LayoutInflater layoutInflater;
	/**
	 * Full sectioned list adapter. It is reattached to list when the filter text becomes empty.
	 */
	static SeparatedListAdapter adaptersep;
	static View innerView;
	static ImageView img;
	static Bitmap bitmap;
	static WebView webview;
	ExpandableListView expandableListView;
	String imgUrl;
	int sideIndexHeight;
	/**
	 * Position in GridHome.BannerListElement of the banner now loaded in mesWebView. onTouch reads
	 * it to choose the goto URL.
	 */
	static int bannerIndex;
	/**
	 * The LazyAdapter of the last section added in handleMessage; filterTextWatcher calls
	 * getFilter on this instance.
	 */
	LazyAdapter adapter;
	GridHome gridHome;
	ProgressDialog progressDialog;
	/**
	 * One Object[3] per letter from createIndex: the letter, the count of exhibitors before it,
	 * and the list row of its header.
	 */
	ArrayList<Object[]> indexList;
	int indexListSize;
	String[] urls = new String[0];
	LinearLayout sideIndex;
	/**
	 * Letter size for the side index; TextView.setTextSize(float) treats it as scaled pixels.
	 */
	int ALPHA_HEIGHT = 12;

	/**
	 * Both handlers are bound to the looper of the thread that builds this object. They queue the
	 * detail-page work and the image updates made from the download thread.
	 */
	Handler handler = new Handler();
	Handler imageHandler = new Handler();
	Runnable bannerRunnable;
	/**
	 * Index of the next banner to load. The banner runnable advances it and wraps it back to 0
	 * after the last entry.
	 */
	int imgNo = 0;

	/**
	 * The context is cast both to Activity and to GridHome, so only a GridHome activity can be
	 * passed; any other type throws ClassCastException here.
	 */
	public ExhibitorHandler(Context context) {
		this.context = context;
		activity = (Activity) context;
		gridHome = (GridHome) context;
	}

	/**
	 * The array is handed to every LazyAdapter and ExhibitorLinkAdapter created later, so it must
	 * be set before handleMessage or before a detail is opened for it to take effect.
	 */
	public void setUrls(String[] urls) {
		this.urls = urls;
	}

	/**
	 * Each call inflates the page again, reassigns the static views and adapters, posts a fresh
	 * banner runnable and records another EXHIBITOR_LIST_VIEW row. It ends with view inside
	 * GridHome.frmlayout, viewMain inside frmLayout, and currentPage set to "Exhibitor".
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.exhibitor_main_layout, null);

		//// Added to show dash board button...

		Button eventHome = (Button) view
				.findViewById(R.id.exhibitorEventListBtn);
		// Each theme override sits in a try with an empty catch. If the GridHome drawable is null,
		// the call throws into the catch and the layout keeps its default background, so the page
		// build is not aborted.
		try {
			if (!GridHome.app_dashboard_button.equals(null)) {
				eventHome
						.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		// Returns to the dashboard by starting a new GridHome and finishing this activity.
		// overridePendingTransition is called right after finish so that the slide-right animation
		// applies to this switch.
		eventHome.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.i("eventlistbtn", "eventlistbtn");
				try {
					// ---click animation---
					@SuppressWarnings("unused")
					Animation animClick = AnimationUtils.loadAnimation(
							context, R.anim.splashfadeout);

					Intent intent = new Intent(context, GridHome.class);
					context.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Banner set-up. The first banner loads after 2 seconds and each following one 15 seconds
		// after the previous load; any failure while setting up is only logged.
		try {

			mesWebView = (WebView) view
					.findViewById(R.id.bannerImageViewId);
			mesWebView.setOnTouchListener(this);
			// With three banners this loads entries 0, 1, 2, 0, and so on. For an empty list it
			// hides the web view and does not repost itself, which stops the rotation.
			bannerRunnable = new Runnable() {

				public void run() {

					if (!GridHome.BannerListElement.equals(null)
							&& !GridHome.BannerListElement.isEmpty()) {
						editUrl = GridHome.BannerListElement.get(
								imgNo).getImage_url();
						Log.e("Banner url...", editUrl);
						// All the work happens in the constructor: it stores bannerIndex from
						// imgNo before the increment below, attaches the banner client and loads
						// editUrl; the object itself is dropped.
						new BannerWebViewTask();
						imgNo++;
						if (imgNo >= GridHome.BannerListElement.size()) {
							imgNo = 0;
						}

						mesWebView.postDelayed(bannerRunnable, 15000);
					} else {
						mesWebView.setVisibility(View.GONE);
					}

				}
			};

			mesWebView.postDelayed(bannerRunnable, 2000);

		} catch (Exception e) {
			Log.e("Execption in loading in banner list", "NO record for bannder...");
		}

		// The tracking row is tagged EXHIBITOR_LIST_VIEW, and its time is java.sql.Timestamp's
		// string form, such as "yyyy-mm-dd hh:mm:ss.f".
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(context);
		long res = rdp.new ReportDataHelper(context)
				.insertTrackReportIntoDB(GridHome.attId,
						ConstantData.EVENT_Id,
						"EXHIBITOR_LIST_VIEW", ConstantData.EVENT_Id,
						ConstantData.DEVICEID,
						(new java.sql.Timestamp(date.getTime())).toString());
		Log.e("Track Inserted result into db..", "" + res);

		// frmLayout is the container inside view that alternates between viewMain (the full list)
		// and viewSearch (the search results).
		frmLayout = (FrameLayout) view
				.findViewById(R.id.exhibitorFrameLayout);

		TextView txt1 = (TextView) view
				.findViewById(R.id.main_heading);
		txt1.setTypeface(ConstantData.typeface, Typeface.BOLD);

		// / Added to change header of the page at run time...

		View speakerHeaderId = view
				.findViewById(R.id.speakerHeaderId);
		try {
			if (!GridHome.app_header_image_BD.equals(null)) {
				speakerHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		// Added to change Background of the page at run time...

		View speakerLayoutId = view
				.findViewById(R.id.speakerLayoutId);
		try {
			// A color code of 0 is read as "no color set", so a fully transparent black background
			// can never be applied this way.
			if (GridHome.appBgColorCode != 0) {
				speakerLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time",
						"Changed the app_background_image_BD at run time");
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}

		edtText = (EditText) view
				.findViewById(R.id.exhibitor_filter_edtTxt);

		// createIndex reads the size of every letter's exhibitorMap list. Each letter in charList
		// therefore needs a non-null entry in the map, or this call throws.
		indexList = createIndex(ExhibitorDataProcessor.charList);

		// The watcher is attached before the adapters exist. It only uses adapter when the text
		// changes, and by then the section loop below has assigned it.
		edtText.addTextChangedListener(filterTextWatcher);

		viewMain = layoutInflater.inflate(
				R.layout.exhibitor_frame_layout_child, null);
		sideIndex = (LinearLayout) viewMain.findViewById(R.id.sideIndex);
		// The side index is fixed at 30 pixels wide and fills the parent's height.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.FILL_PARENT);
		sideIndex.setLayoutParams(layoutParam);
		// The height comes from GridHome.frmlayout and not from sideIndex; getHeight returns 0 if
		// that layout has not been measured yet, and displayListItem divides by this value.
		sideIndexHeight = GridHome.frmlayout.getHeight();
		Log.i("view " + view.getHeight(), view.getHeight() + "");
		sideIndex.removeAllViews();
		indexListSize = indexList.size();
		Log.i("sideIndex.getHeight() " + sideIndex.getHeight(),
				sideIndex.getHeight() + "");
		// tmpIndexListSize equals indexListSize, so delta is 1.0 for a non-empty index and the
		// loop steps through each entry. For an empty index, 0.0/0.0 gives NaN without throwing,
		// and the loop runs zero times because 1 <= 0 is false.
		int tmpIndexListSize = indexListSize;

		double delta = 0;

		double i = 1;

		try {
			delta = ((double) indexListSize / (double) tmpIndexListSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One clickable letter per section in the side index
		while (i <= indexListSize) {
			// i is a double, so it is cast back to int both for the lookup and for index, the
			// count of section headers before this letter.
			Object[] tmpIndexItem = indexList.get((int) i - 1);
			final int index = (int) i - 1;
			// elem is the number of exhibitors in earlier letters. index + elem is the list row of
			// this letter's header, which is the same as tmpIndexItem[2].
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

				public void onClick(View v) {
					// Example: A has 3 exhibitors and B has 2. Tapping B gives 1 + 3 = 4, which is
					// B's header row (A's header is row 0 and A's items are rows 1 to 3). This
					// holds only while adaptersep has one section per charList letter, in the same
					// order.
					list.setSelection(index + elem);

				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, 1);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
			i += delta;
		}

		// Stores the raw touch point for displayListItem. Returning false leaves the event
		// unconsumed, so the letters' click listeners still fire.
		sideIndex.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				return false;
			}
		});

		adaptersep = new SeparatedListAdapter(context);

		viewSearch = layoutInflater.inflate(
				R.layout.exhibitor_frame_layout_search_child, null);

		searchList = (ListView) viewSearch
				.findViewById(R.id.exhibitorSearchList);
		list = (ListView) viewMain.findViewById(R.id.exhibitorList);

		// Letters whose exhibitorMap entry is null get no section. Each present list is sorted in
		// place, which reorders the shared exhibitorMap list itself, then wrapped in a LazyAdapter
		// and added in charList order.
		for (int letterIndex = 0; letterIndex < ExhibitorDataProcessor.charList.size(); letterIndex++) {

			if (ExhibitorDataProcessor.exhibitorMap
					.get(ExhibitorDataProcessor.charList.get(letterIndex)) != null) {

				// String.compareTo is case-sensitive, so names starting with capitals sort before
				// names starting with lower-case letters.
				Comparator<ExhibitorData> byName = new Comparator<ExhibitorData>() {
					@Override
					public int compare(ExhibitorData object1,
							ExhibitorData object2) {

						return object1.getName().compareTo(
								object2.getName());

					}
				};

				Collections
						.sort(ExhibitorDataProcessor.exhibitorMap
								.get(ExhibitorDataProcessor.charList
										.get(letterIndex)), byName);

				adapter = new LazyAdapter(activity, urls,
						ExhibitorDataProcessor.exhibitorMap
								.get(ExhibitorDataProcessor.charList.get(letterIndex)));

				adaptersep.addSection(
						ExhibitorDataProcessor.charList.get(letterIndex),
						adapter);

			}
		}

		// The list shows the sections flattened by SeparatedListAdapter, with a header row before
		// each letter's exhibitors.
		list.setAdapter(adaptersep);

		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// SeparatedListAdapter.isEnabled turns off header rows, so a click lands on an
				// exhibitor row. The cast relies on the section adapters returning ExhibitorData
				// from getItem.
				final ExhibitorData edata = (ExhibitorData) arg0.getAdapter().getItem(arg2);
				innerView = new View(context);

				// innerView is static and is replaced on every click, so all back handlers restore
				// whichever detail page was built last.
				innerView = layoutInflater.inflate(
						R.layout.exhibitor_layout, null);

				// / Added to change header of the page at run time...

				View exhibitorDetailHeaderId = innerView
						.findViewById(R.id.exhibitorDetailHeaderId);
				try {
					if (!GridHome.app_header_image_BD.equals(null)) {
						exhibitorDetailHeaderId
								.setBackgroundDrawable(GridHome.app_header_image_BD);
						Log.e("Changed the top_nav_header at run time",
								"Changed the top_nav_header at run time");
					}
				} catch (Exception e) {
				}

				// Added to change Background of the page at run time...

				View exhibitorDetailLayoutId = innerView
						.findViewById(R.id.exhibitorDetailLayoutId);
				try {
					if (GridHome.appBgColorCode != 0) {
						exhibitorDetailLayoutId
								.setBackgroundColor(GridHome.appBgColorCode);
						Log.e("Changed the app_background_image_BD at run time",
								"Changed the app_background_image_BD at run time");
					}
				} catch (Exception e) {
					Log.e("Execption in app_background_image_BD image...", e.toString());
				}

				// The detail view is recorded with the exhibitor's id in place of the event id
				// that the list view uses.
				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(
						activity);
				long res = rdp.new ReportDataHelper(activity)
						.insertTrackReportIntoDB(
								GridHome.attId,
								edata.getExhibitorId(),
								"EXHIBITOR_DETAIL_VIEW",
								ConstantData.EVENT_Id,
								ConstantData.DEVICEID,
								(new java.sql.Timestamp(date
										.getTime())).toString());
				Log.e("Track Inserted result into db..", "" + res);
				TextView txt1 = (TextView) innerView
						.findViewById(R.id.exb_txt_01);
				txt1.setTypeface(ConstantData.typeface,
						Typeface.BOLD);
				TextView txt2 = (TextView) innerView
						.findViewById(R.id.exb_txt_02);
				txt2.setTypeface(ConstantData.typeface,
						Typeface.NORMAL);
				TextView txt3 = (TextView) innerView
						.findViewById(R.id.exb_desc);
				txt3.setTypeface(ConstantData.typeface,
						Typeface.NORMAL);
				img = (ImageView) innerView
						.findViewById(R.id.exb_img_01);

				txt1.setText(edata.getName());
				txt2.setText("Booth:" + edata.getLocation());

				// The description is parsed as HTML and then flattened with toString, so tags are
				// removed and any styling spans are lost.
				Spanned spanned = Html.fromHtml(edata.getDescription());
				txt3.setText(spanned.toString());

				try {
					// The description and its heading are hidden only when the description string
					// is empty.
					if (edata.getDescription().length() == 0) {
						if (edata.getDescription().equals("")) {
							txt3.setVisibility(View.GONE);
							TextView headerOfDescription = (TextView) innerView.findViewById(R.id.headerOfDescription);
							headerOfDescription.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {

				}

				final TextView resources_Title = (TextView) innerView.findViewById(R.id.resourcesTitleId);
				// Getting exibitor map info...
				try {
					// The one-element list lets the posted runnable reach edata. handler.post
					// defers building the resources list until this click handler has returned.
					final List<ExhibitorData> exhibitorMapList = new ArrayList<ExhibitorData>();
					exhibitorMapList.add(edata);
					handler.post(new Runnable() {
						public void run() {
							try {
								// If the map list is empty, only the title is hidden, and an empty
								// adapter is still attached. If getMapListOfExhibitor returns
								// null, isEmpty throws and the catch hides the title instead.
								List<mapList> mapExhibitorList = exhibitorMapList.get(0).getMapListOfExhibitor();
								if(mapExhibitorList.isEmpty()){
									resources_Title.setVisibility(View.GONE);
								}
								ListView listvw = (ListView) innerView.findViewById(R.id.exhibitor_resoucrec_list);
								ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter((GridHome) context, urls, mapExhibitorList);
								listvw.setAdapter(adapter);
								Utility.setListViewHeightBasedOnChildren(listvw);
								listvw.setOnItemClickListener(new OnItemClickListener() {
									public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
										String map_name = mapExhibitorList.get(pos).getMapName();
										String map_url = mapExhibitorList.get(pos).getMapUrl();
										Intent mapIntent = new Intent(context, InteractiveMapActivtiy.class);
										mapIntent.putExtra("name", map_name);
										mapIntent.putExtra("mapUrl", map_url);
										context.startActivity(mapIntent);
									}
								});
							} catch (Exception e) {
								resources_Title.setVisibility(View.GONE);
							}
							// Closes any progress dialog still showing from an earlier web or
							// video screen.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});
				} catch (Exception e) {
					Log.e("Sessions link list is empty..", e.toString());
				}

				imgUrl = edata.getImage();

				final String websiteURL = edata.getWeburl();

				Button websiteBtn = (Button) innerView.findViewById(R.id.exb_web_btn);

				// The website button appears only for a URL that is non-null and non-empty;
				// otherwise it is removed from the layout with GONE.
				if (websiteURL != null && !websiteURL.equals("")) {
					websiteBtn.setVisibility(View.VISIBLE);
					websiteBtn.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// Records EXHIBITOR_WEBSITE_CLICK, then decides between a video screen
							// and a web page from the text after the URL's last dot.
							handler.post(new Runnable() {
								public void run() {

									// Track for website visit...

									Date date = new Date();
									ReportDataProcessor rdp = new ReportDataProcessor(activity);
									long res = rdp.new ReportDataHelper(activity)
											.insertTrackReportIntoDB(GridHome.attId, edata.getExhibitorId(), "EXHIBITOR_WEBSITE_CLICK",
													ConstantData.EVENT_Id, ConstantData.DEVICEID, (new java.sql.Timestamp(date.getTime())).toString());
									Log.e("Track Inserted result into db..", "" + res);

									String type = "";

									try {

										if (websiteURL.substring(websiteURL.lastIndexOf("."), websiteURL.length()) != null) {

											String file_ext = websiteURL.substring(
													websiteURL.lastIndexOf("."), websiteURL.length());
											Log.e("Url file_ext:-", file_ext);
											type  = file_ext.substring(1, file_ext.length());
											Log.e("Url type:-", type);

										}

									} catch (Exception e) {
										Log.e("Exception in type:-", e.toString());
									}

									if (!websiteURL.equals("")) {
										// Only lower-case "3gp" and "mp4" play in the VideoView;
										// any other type, including "MP4", goes to the web view.
										if (type.equals("3gp") || type.equals("mp4")) {
											try {
												exhibitorWebLayout = layoutInflater.inflate(R.layout.video_view, null);
												final VideoView videoView = (VideoView) exhibitorWebLayout.findViewById(R.id.videoview);
												View exbHeaderId = exhibitorWebLayout.findViewById(R.id.exbHeaderId);
												try {
													if (!GridHome.app_header_image_BD.equals(null)) {
														exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
														Log.e("Changed the top_nav_header at run time",
																"Changed the top_nav_header at run time");
													}
												} catch (Exception e) {
												}

												View exbLayoutId = exhibitorWebLayout.findViewById(R.id.exbLayoutId);
												try {
													if (GridHome.appBgColorCode != 0) {
														exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
														Log.e("Changed the app_background_image_BD at run time",
																"Changed the app_background_image_BD at run time");
													}
												} catch (Exception e) {
													Log.e("Execption in app_background_image_BD image...",  e.toString());
												}


												Button backBtn = (Button) exhibitorWebLayout.findViewById(R.id.exb_webview__back_btn);
												backBtn.setOnClickListener(new OnClickListener() {
													public void onClick(View v) {
														// Leaving the video screen dismisses and clears the
														// dialog, stops playback, then animates innerView
														// back into GridHome.frmlayout.
														if (progressDialog != null) {
															progressDialog.dismiss();
															progressDialog = null;
														}
														videoView.stopPlayback();
														exhibitorWebLayout.startAnimation(GridHome.animShowrightout);
														GridHome.frmlayout.removeAllViews();
														GridHome.frmlayout.addView(innerView);
														innerView.startAnimation(GridHome.animShowrightin);
													}
												});

												// The order is: animate the old screen out, swap the
												// content of GridHome.frmlayout, then animate the
												// new screen in.
												innerView.startAnimation(GridHome.animShowout);
												GridHome.frmlayout.removeAllViews();
												GridHome.frmlayout.addView(exhibitorWebLayout);
												exhibitorWebLayout.startAnimation(GridHome.animShowin);

												// The dialog can be cancelled by the user. Otherwise
												// onPrepared dismisses it when the stream is ready
												// and then starts playback.
												progressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
												progressDialog.setCancelable(true);

												MediaController mediaController = new MediaController(context);
												mediaController.setAnchorView(videoView);

												Uri video = Uri.parse(websiteURL);
												videoView.setMediaController(mediaController);
												videoView.requestFocus();
												videoView.setVideoURI(video);

												videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
													public void onPrepared(MediaPlayer mp) {
														progressDialog.dismiss();
														videoView.start();
													}
												});


											} catch (Exception e) {
												progressDialog.dismiss();
												System.out.println("Video Play Error :" + e.getMessage());
											}

										} else {

											// Any URL that is not treated as a video opens in an
											// in-app WebView screen themed like the other pages.
											exhibitorWebLayout = layoutInflater.inflate(R.layout.exb_webview_layout, null);

											Button backBtn = (Button) exhibitorWebLayout
													.findViewById(R.id.exb_webview__back_btn);
											webview = (WebView) exhibitorWebLayout
													.findViewById(R.id.exb_webview);

											// Added to change header of the page at run time...

											View exbHeaderId = exhibitorWebLayout.findViewById(R.id.exbHeaderId);
											try {
												if (!GridHome.app_header_image_BD.equals(null)) {
													exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
													Log.e("Changed the top_nav_header at run time",
															"Changed the top_nav_header at run time");
												}
											} catch (Exception e) {
											}

											// Added to change Background of the page at run time...

											View exbLayoutId = exhibitorWebLayout.findViewById(R.id.exbLayoutId);
											try {
												if (GridHome.appBgColorCode != 0) {
													exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
													Log.e("Changed the app_background_image_BD at run time",
															"Changed the app_background_image_BD at run time");
												}
											} catch (Exception e) {
												Log.e("Execption in app_background_image_BD image...",  e.toString());
											}


											// Back first steps through the WebView's own history;
											// only when there is no earlier page does it close the
											// dialog and return to innerView.
											backBtn.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													try {
														if(webview != null && webview.canGoBack()){
															webview.goBack();
														}
														else if(!webview.canGoBack()){
															try {
																if (progressDialog != null) {
																	progressDialog.dismiss();
																}
															} catch (Exception e) {
															}
															exhibitorWebLayout
															.startAnimation(GridHome.animShowrightout);
															GridHome.frmlayout
															.removeAllViews();
															GridHome.frmlayout.addView(innerView);
															innerView
															.startAnimation(GridHome.animShowrightin);
														}
													} catch (Exception e) {

													}
												}
											});

											innerView
											.startAnimation(GridHome.animShowout);
											GridHome.frmlayout.removeAllViews();
											GridHome.frmlayout
											.addView(exhibitorWebLayout);
											exhibitorWebLayout
											.startAnimation(GridHome.animShowin);
											// JavaScript and the built-in zoom controls are turned
											// on for the exhibitor's site.
											WebSettings webSettings = webview.getSettings();
											webSettings.setJavaScriptEnabled(true);
											webSettings.setBuiltInZoomControls(true);
											// Every link is loaded in the same WebView, and
											// returning true stops the link from being handed to
											// another app.
											webview.setWebViewClient(new WebViewClient() {
												public boolean shouldOverrideUrlLoading(WebView view, String url) {
													view.loadUrl(url);
													return true;
												}

												// A page start shows the existing dialog or creates
												// a new one. onPageFinished dismisses it and sets it
												// to null, so the next page creates a fresh dialog.
												// The empty catches keep loading going if the dialog
												// cannot be shown.
												public void onPageStarted(WebView view,
														String url, Bitmap favicon) {
													try {
														if (progressDialog == null) {
															progressDialog = new ProgressDialog(
																	context);
															progressDialog
															.setMessage("Loading...");
															progressDialog.show();
														} else {
															progressDialog.show();
														}
													} catch (Exception e) {
													}
												}

												public void onPageFinished(WebView view,
														String url) {
													try {
														if (progressDialog.isShowing()) {
															progressDialog.dismiss();
															progressDialog = null;
														}
													} catch (Exception e) {
													}
												}
											});
											final String finalUrl;
											if (!websiteURL.contains("http://") && !websiteURL.contains("https://")) {
												finalUrl = "http://" + websiteURL;
											} else {
												finalUrl = websiteURL;
											}
											webview.loadUrl(finalUrl);
										}
									} else {
										Toast.makeText(context, "No Record..", Toast.LENGTH_SHORT);
									}

								}
							});
						}
					});
				} else {
					websiteBtn.setVisibility(View.GONE);
				}

				// The logo is fetched only while ConstantData.isConnected is set and the image
				// string is non-empty.
				if (ConstantData.isConnected) {
					imgUrl = edata.getImage();
					if (!imgUrl.equals("")) {
						img = (ImageView) innerView
								.findViewById(R.id.exb_img_01);
						setDrawableFromURL(img, imgUrl);
					}
				}

				Button btn = (Button) innerView
						.findViewById(R.id.exb_back_btn);
					try {
						if(!GridHome.app_back_button.equals(null)){
							btn.setBackgroundDrawable(GridHome.app_back_button);
							Log.e("Changed the back button at run time", "Changed the back button at run time");
						}
					} catch (Exception e) {
					}
				// Back from the detail always puts viewMain into frmLayout and view into
				// GridHome.frmlayout, then slides the list page in.
				btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						innerView
						.startAnimation(GridHome.animShowrightout);
						frmLayout.removeAllViews();
						frmLayout.addView(viewMain);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(view);
						view.startAnimation(GridHome.animShowrightin);
					}
				});

				// Shows the detail page. currentPage becomes "ExhibitorDetails" on this list path;
				// the search path does not set it.
				view.startAnimation(GridHome.animShowout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(innerView);
				ConstantData.currentPage = "ExhibitorDetails";
				innerView.startAnimation(GridHome.animShowin);
				Log.i("arg2 ", "" + arg2);
			}

		});

		// Initial placement: the full list goes inside the page, and the page goes into the app's
		// shared frame.
		frmLayout.removeAllViews();
		frmLayout.addView(viewMain);
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(view);

		ConstantData.currentPage = "Exhibitor";
	}

	/**
	 * Builds one entry per letter: [letter, exhibitors before it, list row of its header].
	 * Example: A has 3, B has 2 and C has 4, giving [A,0,0], [B,3,4], [C,5,7]. A letter without an
	 * exhibitorMap entry makes size() throw.
	 */
	private ArrayList<Object[]> createIndex(ArrayList<String> strArr) {
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		Object[] tmpIndexItem = null;

		int vPos = 0;
		int num = 0;
		for (int j = 0; j < strArr.size(); j++) {
			String currentLetter = strArr.get(j);
			tmpIndexItem = new Object[3];
			tmpIndexItem[0] = currentLetter;
			tmpIndexItem[1] = num;
			tmpIndexItem[2] = vPos;
			// Each earlier letter adds its exhibitors plus one header row, which keeps vPos
			// aligned with the rows of SeparatedListAdapter.
			vPos = vPos
					+ ExhibitorDataProcessor.exhibitorMap
					.get(currentLetter).size() + 1;
			num = num
					+ ExhibitorDataProcessor.exhibitorMap
					.get(currentLetter).size();

			tmpIndexList.add(tmpIndexItem);
		}
		return tmpIndexList;
	}

	/**
	 * Maps the last touch Y on the side index to a letter and scrolls the list to that letter's
	 * header row.
	 */
	public void displayListItem() {
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
		Log.i("sideIndexHeight " + sideIndexHeight, "indexListSize "+ indexListSize);

		// compute the item index for given event position belongs to
		int itemPosition = (int) ((sideIndexY + pixelPerIndexItem / 3) / pixelPerIndexItem);
		Log.i("itemPosition " + itemPosition, " "+ itemPosition);
		// get the item (we can do it since we know item index)
		Object[] indexItem = indexList.get(itemPosition);
		Log.i("indexItem[0] " + indexItem[0], " "+ indexItem[0]);
		int indexMax = Integer.parseInt(indexItem[2].toString());
		list.setSelection(indexMax);
	}

	/**
	 * Reads the URL's content on the calling thread and decodes it. It returns null for a
	 * malformed URL or an I/O failure, and those exceptions are not logged.
	 */
	public Drawable createDrawableFromURL(String urlString) {
		Drawable image = null;
		try {
			URL url = new URL(urlString);
			image = Drawable.createFromStream((InputStream) url.getContent(),"src");
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return image;
	}

	/** Fetches the image off the UI thread, then shows it in image. */
	public void setDrawableFromURL(final ImageView image, final String urlString) {
		// Each call starts its own thread and posts the result to imageHandler. A null drawable
		// clears the image. The ImageView passed in is updated even if another detail page has
		// replaced it by the time the download ends.
		new Thread() {
			public void run() {
				final Drawable drawable = createDrawableFromURL(urlString);
				imageHandler.post(new Runnable() {
					public void run() {
						image.setImageDrawable(drawable);
					}
				});
			}
		}.start();
	}

	/**
	 * Loads the current banner. It takes editUrl and imgNo at construction, so the runnable sets
	 * them before creating it.
	 */
	private class BannerWebViewTask {
		public BannerWebViewTask() {
			bannerIndex = imgNo;
			mesWebView.setWebViewClient(new HelloBannerWebViewTask());
			mesWebView.loadUrl(editUrl);
		}
	}

	/**
	 * Handles links followed inside the banner. A "tel:" URL opens the dialer, a URL containing
	 * ".pdf" opens an ACTION_VIEW intent, and anything else opens SettingClassActivity. Returning
	 * true means the banner view itself never navigates.
	 */
	public class HelloBannerWebViewTask extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("tel:") > -1) {
				Log.e("msg=", "catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse(url)));
			} else if (url.indexOf(".pdf") > -1) {
				Intent intent1 = new Intent(Intent.ACTION_VIEW);

				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {

				// Any other link sends SettingClassActivity the goto URL of the BannerListElement
				// entry at imgNo, with loginPage set to false.
				String bannerGotoUrl = GridHome.BannerListElement.get(
						imgNo).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				Intent bannerGoToIntent = new Intent(
						context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl",
						bannerGotoUrl);
				context.startActivity(bannerGoToIntent);

			}	
			return true;
		}

		/**
		 * Both callbacks are empty, so resource loads and finished pages need no handling here.
		 */
		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
		}
	}

	/**
	 * Every touch on the banner web view arrives here, and returning true consumes it, so the web
	 * view itself receives no touches. Exceptions, such as a bannerIndex past the list's end, are
	 * swallowed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {

			// Acts only while AttendeesHandler.touchOnBanner is set, and clears the flag
			// afterwards, so each time the flag is set leads to at most one navigation.
			if (AttendeesHandler.touchOnBanner) {
				Log.e("touch on web view...",
						"touch on web view...");
				String bannerGotoUrl = GridHome.BannerListElement.get(
						bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);

				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(activity);
				// An AD_CLICK row is recorded with the attendee id in both of the first two
				// arguments.
				long res = rdp.new ReportDataHelper(activity)
						.insertTrackReportIntoDB(GridHome.attId,
								GridHome.attId, "AD_CLICK",
								ConstantData.EVENT_Id, ConstantData.DEVICEID,
								(new java.sql.Timestamp(date.getTime()))
										.toString());

				Log.e("Track Inserted result into db..", "" + res);

				Intent bannerGoToIntent = new Intent(context,
						SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl",
						bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
				AttendeesHandler.touchOnBanner = false;
			}

		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Flattens named sections into one list; each section takes its adapter's count plus one
	 * header row. Example: A with 3 items and B with 2 gives 7 rows: 0 header A, 1–3 A's items
	 * 0–2, 4 header B, 5–6 B's items 0–1.
	 */
	@SuppressWarnings("unused")
	public class SeparatedListAdapter extends BaseAdapter {

		/**
		 * Insertion order is kept, and it must match headers, because getView looks up a header by
		 * its section number. Adding a name twice adds a second header string but replaces the
		 * adapter in its first slot.
		 */
		public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
		public final ArrayAdapter<String> headers;
		public final static int TYPE_SECTION_HEADER = 0;

		public SeparatedListAdapter(Context context) {
			headers = new ArrayAdapter<String>(context,
					R.layout.header_exhibitor_sections);
		}

		/**
		 * Appends a header and its adapter. Counts and positions are recalculated on each call, so
		 * sections added later show up the next time the ListView asks.
		 */
		public void addSection(String section, Adapter adapter) {
			headers.add(section);
			sections.put(section, adapter);
		}

		/**
		 * Walks the sections, taking off each section's size. Offset 0 returns the section name
		 * string, and an offset past the total returns null.
		 */
		public Object getItem(int position) {
			for (Object section : this.sections.keySet()) {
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

		/**
		 * Total rows: each section's items plus one header.
		 */
		public int getCount() {
			int total = 0;
			for (Adapter adapter : this.sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		/**
		 * One type for headers, plus every type of every section.
		 */
		@Override
		public int getViewTypeCount() {
			int total = 1;
			for (Adapter adapter : this.sections.values())
				total += adapter.getViewTypeCount();
			return total;
		}

		/**
		 * Each section's own types are shifted past the types of earlier sections, so types from
		 * different sections never share an id. Example: two sections with one type each give
		 * header 0, A rows 1 and B rows 2. A position past the end returns -1.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = 1;
			for (Object section : this.sections.keySet()) {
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

		public boolean areAllItemsSelectable() {
			return false;
		}

		/**
		 * Header rows are disabled, so they cannot be clicked or selected. A position past the end
		 * returns -1, which counts as enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		/**
		 * Headers come from the headers ArrayAdapter in a bold typeface, and item rows from the
		 * section's adapter. Because the types differ, ListView only recycles a convertView into a
		 * row of the same type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int sectionnum = 0;
			for (Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;
				if (position == 0) {
					View returnView = headers.getView(sectionnum, convertView,
							parent);
					TextView view = (TextView) returnView;
					view.setTypeface(ConstantData.typeface,
							Typeface.BOLD);
					return returnView;
				}
				if (position < size)
					return adapter.getView(position - 1, convertView, parent);
				position -= size;
				sectionnum++;
			}
			return null;
		}

		/**
		 * Ids are simply the flattened positions and are not stable once sections change.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Android runs performFiltering on a worker thread and publishResults on the UI thread.
	 * hasConstraint carries the empty or non-empty decision from the first to the second.
	 */
	public class ExhibitorNameFilter extends Filter {
		boolean hasConstraint;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching ignores case and looks for a substring of the name; for example "ab"
			// matches "Global Labs".
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null
					&& constraint.toString().length() > 0) {
				hasConstraint = true;

				List<ExhibitorData> filterList = new ArrayList<ExhibitorData>();
				// Filtering loops over a copy of GridHome.exhibitorList, not the shared list
				// itself.
				List<ExhibitorData> copyList = new ArrayList<ExhibitorData>(
						GridHome.exhibitorList);
				Collections.copy(copyList, GridHome.exhibitorList);
				for (int i = 0, l = copyList.size(); i < l; i++) {
					ExhibitorData exhibitor = copyList.get(i);
					if (exhibitor
							.getName().toLowerCase().contains(constraint))
						filterList.add(exhibitor);
				}
				result.count = filterList.size();
				result.values = filterList;
				return result;
			}
			// An empty constraint returns an empty result, and publishResults then restores the
			// full list.
			hasConstraint = false;
			return result;
		}
		HashMap<String, ArrayList<ExhibitorData>> filteredMap;

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(final CharSequence constraint,
				FilterResults results) {
			// The results become a single "Searched Results" section. Sorting works on the
			// results.values list itself, since the map holds the same reference, so the index
			// used on click matches the sorted rows shown.
			if (hasConstraint) {
				filteredMap = new HashMap<String, ArrayList<ExhibitorData>>();
				filteredMap.put("Searched Results",
						(ArrayList<ExhibitorData>) results.values);

				ArrayList<String> alist = new ArrayList<String>();
				alist.add("Searched Results");

				Comparator<ExhibitorData> byName = new Comparator<ExhibitorData>() {
					@Override
					public int compare(ExhibitorData object1,
							ExhibitorData object2) {

						return object1
								.getName().compareTo(object2.getName());

					}
				};

				Collections.sort(
						filteredMap.get(alist.get(0)),
						byName);

				LazyAdapter adapter = new LazyAdapter(activity, urls,
						filteredMap.get(alist.get(0)));
				SeparatedListAdapter adaptersepnew = new SeparatedListAdapter(
						context);
				adaptersepnew.addSection(alist.get(0), adapter);
				// A new one-section adapter is built for each result and shown by putting
				// viewSearch in place of viewMain.
				searchList.setAdapter(adaptersepnew);

				searchList.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Subtracting 1 skips the "Searched Results" header at row 0; for example,
						// row 3 maps to result 2.
						final ExhibitorData edata = ((ArrayList<ExhibitorData>) results.values)
										.get(arg2 - 1);

						innerView = new View(context);

						innerView = layoutInflater.inflate(
								R.layout.exhibitor_layout, null);

						// / Added to change header of the page at run time...

						View exhibitorDetailHeaderId = innerView
								.findViewById(R.id.exhibitorDetailHeaderId);
						try {
							if (!GridHome.app_header_image_BD
									.equals(null)) {
								exhibitorDetailHeaderId
								.setBackgroundDrawable(GridHome.app_header_image_BD);
								Log.e("Changed the top_nav_header at run time",
										"Changed the top_nav_header at run time");
							}
						} catch (Exception e) {
						}

						// Added to change Background of the page at run time...

						View exhibitorDetailLayoutId = innerView
								.findViewById(R.id.exhibitorDetailLayoutId);
						try {
							if (GridHome.appBgColorCode != 0) {
								exhibitorDetailLayoutId
								.setBackgroundColor(GridHome.appBgColorCode);
								Log.e("Changed the app_background_image_BD at run time",
										"Changed the app_background_image_BD at run time");
							}
						} catch (Exception e) {
							Log.e("Execption in app_background_image_BD image...", e.toString());
						}

						// Toggles the soft keyboard with SHOW_FORCED when a search result is
						// opened.
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
						}

						TextView txt1 = (TextView) innerView
								.findViewById(R.id.exb_txt_01);
						txt1.setTypeface(ConstantData.typeface,
								Typeface.BOLD);
						TextView txt2 = (TextView) innerView
								.findViewById(R.id.exb_txt_02);
						txt2.setTypeface(ConstantData.typeface,
								Typeface.NORMAL);
						TextView txt3 = (TextView) innerView
								.findViewById(R.id.exb_desc);
						txt3.setTypeface(ConstantData.typeface,
								Typeface.NORMAL);
						img = (ImageView) innerView
								.findViewById(R.id.exb_img_01);

						txt1.setText(edata.getName());
						txt2.setText("Booth:" + edata.getLocation());
						txt3.setText(Html.fromHtml(edata.getDescription()).toString());

						// On this path only the description text is hidden; its heading stays
						// visible.
						if (edata.getDescription().length() == 0) {
							txt3.setVisibility(View.GONE);
						}

						final TextView resources_Title = (TextView) innerView.findViewById(R.id.resourcesTitleId);
						// Getting exibitor map info...
						try {
							final List<ExhibitorData> exhibitorMapList = new ArrayList<ExhibitorData>();
							exhibitorMapList.add(edata);
							handler.post(new Runnable() {
								public void run() {
									try {
										List<mapList> mapExhibitorList = exhibitorMapList.get(0).getMapListOfExhibitor();
										if(mapExhibitorList.isEmpty()){
											resources_Title.setVisibility(View.GONE);
										}
										ListView listvw = (ListView) innerView.findViewById(R.id.exhibitor_resoucrec_list);
										ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter((GridHome) context, urls, mapExhibitorList);
										listvw.setAdapter(adapter);
										Utility.setListViewHeightBasedOnChildren(listvw);
										listvw.setOnItemClickListener(new OnItemClickListener() {
											public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
												String map_name = mapExhibitorList.get(pos).getMapName();
												String map_url = mapExhibitorList.get(pos).getMapUrl();
												Intent mapIntent = new Intent(context, InteractiveMapActivtiy.class);
												mapIntent.putExtra("name", map_name);
												mapIntent.putExtra("mapUrl", map_url);
												context.startActivity(mapIntent);
											}
										});
									} catch (Exception e) {
										resources_Title.setVisibility(View.GONE);
									}
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
							});
						} catch (Exception e) {
							Log.e("Sessions link list is empty..", e.toString());
						}

						imgUrl = edata.getImage();

						final String websiteURL = edata.getWeburl();

						Button websiteBtn = (Button) innerView.findViewById(R.id.exb_web_btn);

						if (websiteURL != null && !websiteURL.equals("")) {
							websiteBtn.setVisibility(View.VISIBLE);
							websiteBtn.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									handler.post(new Runnable() {
										public void run() {

											// Search-path website: it always opens the WebView,
											// without the video check or a tracking row, and
											// without zoom controls.
											exhibitorWebLayout = layoutInflater
													.inflate(
															R.layout.exb_webview_layout,
															null);

											Button backBtn = (Button) exhibitorWebLayout
													.findViewById(R.id.exb_webview__back_btn);
											webview = (WebView) exhibitorWebLayout
													.findViewById(R.id.exb_webview);


											// Added to change header of the page at run time...

											View exbHeaderId = exhibitorWebLayout
													.findViewById(R.id.exbHeaderId);
											try {
												if (!GridHome.app_header_image_BD.equals(null)) {
													exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
													Log.e("Changed the top_nav_header at run time",
															"Changed the top_nav_header at run time");
												}
											} catch (Exception e) {
											}

											// Added to change Background of the page at run time...

											View exbLayoutId = exhibitorWebLayout
													.findViewById(R.id.exbLayoutId);
											try {
												if (GridHome.appBgColorCode != 0) {
													exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
													Log.e("Changed the app_background_image_BD at run time",
															"Changed the app_background_image_BD at run time");
												}
											} catch (Exception e) {
												Log.e("Execption in app_background_image_BD image...",  e.toString());
											}

											backBtn.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													if(webview != null && webview.canGoBack()){
														webview.goBack();
													}
													else if(!webview.canGoBack()){
														if (progressDialog != null	&& progressDialog.isShowing()) {
															progressDialog.dismiss();
														}
														exhibitorWebLayout.startAnimation(GridHome.animShowrightout);
														GridHome.frmlayout
														.removeAllViews();
														GridHome.frmlayout.addView(innerView);
														innerView.startAnimation(GridHome.animShowrightin);
													}
												}
											});
											innerView.startAnimation(GridHome.animShowout);
											GridHome.frmlayout.removeAllViews();
											GridHome.frmlayout.addView(exhibitorWebLayout);
											exhibitorWebLayout.startAnimation(GridHome.animShowin);

											// Enable the javascript
											webview.getSettings().setJavaScriptEnabled(true);
											webview.setWebViewClient(new WebViewClient() {
												public boolean shouldOverrideUrlLoading(WebView view, String url) {
													view.loadUrl(url);
													return true;
												}

												public void onPageStarted(WebView view,
														String url, Bitmap favicon) {
													if (progressDialog == null) {
														progressDialog = new ProgressDialog(
																context);
														progressDialog.setMessage("Loading...");
														progressDialog.show();
													} else {
														progressDialog.show();
													}
												}

												public void onPageFinished(WebView view,
														String url) {
													if (progressDialog != null && progressDialog.isShowing()) {
														progressDialog.dismiss();
														progressDialog = null;
													}
												}
											});

											webview.loadUrl(websiteURL.contains("http://") || websiteURL.contains("https://") ? websiteURL : "http://" + websiteURL);
											webview.requestFocus(View.FOCUS_DOWN);
										}

									});
								}
							});
						} else {
							// INVISIBLE keeps the button's space in the layout, whereas the list
							// path removes it with GONE.
							websiteBtn.setVisibility(View.INVISIBLE);
						}

						// The image fetch is queued on imageHandler, so it starts only after this
						// click handler has returned.
						imageHandler.post(new Runnable() {
							public void run() {
								if (ConstantData.isConnected) {
									imgUrl = edata.getImage();
									if (!imgUrl.equals("")) {
										img = (ImageView) innerView
												.findViewById(R.id.exb_img_01);
										setDrawableFromURL(img, imgUrl);
									}
								}
							}
						});

						Button btn = (Button) innerView
								.findViewById(R.id.exb_back_btn);
						try {
							if(!GridHome.app_back_button.equals(null)){
								btn.setBackgroundDrawable(GridHome.app_back_button);
								Log.e("Changed the back button at run time", "Changed the back button at run time");
							}
						} catch (Exception e) {
						}
						// Back puts viewMain into frmLayout, so leaving a search-result detail
						// shows the full list while the edit text keeps its search text.
						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								innerView
										.startAnimation(GridHome.animShowrightout);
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
						Log.i("arg2 ", "" + arg2);
					}

				});

				frmLayout.removeAllViews();
				frmLayout.addView(viewSearch);
			} else {

				// With no constraint, the full sectioned adapter is reattached and the full list
				// replaces the search results.
				list.setAdapter(adaptersep);

				frmLayout.removeAllViews();
				frmLayout.addView(viewMain);

			}
		}
	}


	/**
	 * Every text change goes to the filter of adapter. If handleMessage added no section, adapter
	 * is still null and the first keystroke throws NullPointerException.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			adapter.getFilter().filter(s);

		}

	};

	/**
	 * A static handler that ignores the message and shows the static bitmap in the static img, but
	 * only when both are set.
	 */
	static Handler exbDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (img != null && bitmap != null) {
				img.setImageBitmap(bitmap);
			}
		}
	};
}
