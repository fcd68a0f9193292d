/*
 * Builds the logistics screen each time a message arrives. It inflates the list layout, applies
 * themed drawables and colours from GridHome statics, records a view event in the report database,
 * starts a banner rotation and swaps the screen into GridHome.frmlayout. Tapping a row opens a
 * detail view chosen from the URL. 3gp/mp4 play in a VideoView, URLs carrying a "v" query
 * parameter go to an external viewer, and all others load in a WebView. The rotation Runnable,
 * BannerWebViewTask and the touch handler share imgNo, bannerIndex and bannerUrl, so the banner
 * being tapped can be mapped to its goto URL.
 */
package torbevo.NC2012.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.sql.Timestamp;
import java.util.Date;

public class LogisticsHandler extends Handler implements OnTouchListener {

	Context context;
	/**
	 * Static and holds the detail view on screen, so the back-button listeners can animate it out
	 * before the list view is restored.
	 */
	public static View innerView;
	String videoId = "";
	LayoutInflater inflator;
	WebView myWebView;
	ProgressDialog progressDialog;
	GridHome gridHome;
    WebView bannerWebView;
    String bannerUrl;   
    /**
     * Index of the next banner to show; it wraps to 0 after the last entry of
     * GridHome.BannerListElement.
     */
    int imgNo=0;
    Runnable bannerRotation;
    Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}; 
	/**
	 * The cast throws ClassCastException unless the context is a GridHome activity.
	 */
	public LogisticsHandler(Context context) {
		this.context = context;
		gridHome = (GridHome) context;
	}

	/**
	 * The message's contents are never read; every message rebuilds the whole screen from
	 * GridHome's static data.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Assigns the static view field, which the back buttons later re-add to frmlayout.
		view = inflator.inflate(R.layout.logistics, null);

		TextView txt = (TextView) view.findViewById(R.id.logistics_heading);
		// An empty displayName keeps the heading text defined in the layout.
		if(!GridHome.displayName.equals(""))txt.setText(GridHome.displayName);
		
		View logisticsHeaderId = (View) view.findViewById(R.id.logisticsHeaderId);
		try {
			// If the drawable is null, the equals call throws, and the empty catch leaves the
			// layout's default header background.
			if (!GridHome.app_header_image_BD.equals(null)) {
				logisticsHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}
		View logisticsLayoutId = (View) view.findViewById(R.id.logisticsLayoutId);
		try{
			// 0 means no configured colour, so the layout keeps its own background.
			if(GridHome.appBgColorCode!=0){
				logisticsLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
			}
		}catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}

		Button eventHome = (Button) view.findViewById(R.id.logisticseventListBtn);
		try {
			if (!GridHome.app_dashboard_button.equals(null)) {
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		// Starts a fresh GridHome, finishes this one and slides to the right.
		eventHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("eventlistbtn", "eventlistbtn");
				try {
					Intent intent = new Intent(context, GridHome.class);
					context.startActivity(intent);
					gridHome.finish();
					gridHome.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(gridHome);
		 // Records a LOGISTICS_LIST_VIEW row on every rebuild, passing attId for both id
		 // arguments. The timestamp is in Timestamp's yyyy-mm-dd hh:mm:ss.fffffffff text form.
		 long res = rdp.new ReportDataHelper(gridHome).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "LOGISTICS_LIST_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
		 Log.e("Track Inserted result into db..", ""+res);
		 
		 
		try {
			// Cancels the rotation posted on the previous banner WebView, so a rebuilt screen
			// doesn't leave two rotations running.
			if (bannerWebView != null) bannerWebView.removeCallbacks(bannerRotation);
			bannerWebView = (WebView) view.findViewById(R.id.bannerImageViewId);
			bannerWebView.setOnTouchListener(this);
			// Rotates through the banners, showing the next one every 15 seconds.
			bannerRotation = new Runnable() {
				@Override
				public void run() {
					// With three banners, banner 0 shows at 2 s, banner 1 at 17 s, banner 2 at 32
					// s and banner 0 again at 47 s. With an empty list the banner is hidden and
					// the loop stops, because nothing is reposted.
					if(!GridHome.BannerListElement.equals(null) && !GridHome.BannerListElement.isEmpty()){
						bannerUrl = GridHome.BannerListElement.get(imgNo).getImage_url();
						Log.e("Banner url...", bannerUrl);
						// The constructor records imgNo in bannerIndex and loads bannerUrl. It
						// must therefore run before imgNo is advanced.
						new BannerWebViewTask();
						imgNo++;
						if(imgNo>=GridHome.BannerListElement.size()){
							imgNo=0;
						}
						bannerWebView.postDelayed(bannerRotation, 15000);
					}else{
						bannerWebView.setVisibility(View.GONE);
					}
				}
			};
			// The first banner appears 2 seconds after the screen is built.
			bannerWebView.postDelayed(bannerRotation, 2000);
		} catch (Exception e) {
			Log.e("Execption in loading in banner list", "NO record for bannder...");
		}
		 
		final ListView list = (ListView) view.findViewById(R.id.logisticsList);
		// The adapter and the click handler both read GridHome.logisticsList, so a row's position
		// indexes the same entry in each.
		final LogisticsListAdapter logisticsListAdapter = new LogisticsListAdapter(gridHome,GridHome.logisticsList);
		list.setAdapter(logisticsListAdapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					final int position, long id) {
				gridHome.runOnUiThread(new Runnable() {
					public void run() {
						final LogisticsData ldata = GridHome.logisticsList.get(position);
						String type = "";
						videoId = "";
						try {
							if (GridHome.logisticsList.get(position).getUrl().substring(GridHome.logisticsList.get(position).getUrl().lastIndexOf("."), GridHome.logisticsList.get(position).getUrl().length()) != null) {
								String file_ext = GridHome.logisticsList.get(position).getUrl().substring(GridHome.logisticsList.get(position).getUrl().lastIndexOf("."), GridHome.logisticsList.get(position).getUrl().length());
								Log.e("Url file_ext:-", file_ext);
								type = file_ext.substring(1, file_ext.length());
								Log.e("Url type:-", type);
								Uri uri = Uri.parse(GridHome.logisticsList.get(position).getUrl());
								videoId = uri.getQueryParameter("v");
								try {
									if (videoId.equals(null)) {
										videoId = "";
									}
								} catch (Exception e) {
									videoId = "";
									Log.e("null value for V", e.toString());
								}
							}
						} catch (Exception e) {
							Log.e("Exception in type:-", e.toString());
						}
						// Video extensions are checked before the v parameter, and the WebView is
						// the fallback for everything else.
						if (type.equals("3gp") || type.equals("mp4")) {
				              try {
				                  innerView = inflator.inflate(R.layout.video_view,null);
				                  final VideoView videoView = (VideoView) innerView.findViewById(R.id.videoview);

				                  TextView txtView = (TextView) innerView.findViewById(R.id.exb_webview_heading);
				                  txtView.setTypeface(ConstantData.typeface, Typeface.BOLD);
				                  txtView.setText(ldata.getName());
				                  Button backBtn = (Button) innerView.findViewById(R.id.exb_webview__back_btn);
				                  try {
				          			if (!GridHome.app_back_button.equals(null)) {
				          				backBtn.setBackgroundDrawable(GridHome.app_back_button);
				          				Log.e("Changed the back button at run time", "Changed the back button at run time");
				          			}
				          		} catch (Exception e) {
				          		}
				                  View exb_webview_heading = (View) innerView.findViewById(R.id.exb_webview_heading);
				                  try {
				          			if (!GridHome.app_header_image_BD.equals(null)) {
				          				exb_webview_heading.setBackgroundDrawable(GridHome.app_header_image_BD);
				          				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
				          			}
				          		} catch (Exception e) {
				          		}
				                  // Dismisses any loading dialog and stops playback before the
				                  // list view is put back, so the video does not keep playing
				                  // off-screen.
				                  backBtn.setOnClickListener(new OnClickListener() {

				                      @Override
				                      public void onClick(View v) {
				                    	  	if(progressDialog!=null){
				                          		progressDialog.dismiss();
				                          		progressDialog=null;
				                          	}
				                    	  videoView.stopPlayback();
				                          innerView.startAnimation(GridHome.animShowrightout);
				                          GridHome.frmlayout.removeAllViews();
				                          GridHome.frmlayout.addView(view);
				                          view.startAnimation(GridHome.animShowrightin);
				                      }
				                  });
				                  // The dialog stays up until onPrepared dismisses it when the
				                  // video is ready, or until the user cancels it.
				                  progressDialog = ProgressDialog.show(context,"Loading", "Please wait...");
				                  ConstantData.currentPage = "LogisticDetails";
				                  view.startAnimation(GridHome.animShowout);
				                  GridHome.frmlayout.removeAllViews();
				                  GridHome.frmlayout.addView(innerView);
				                  innerView.startAnimation(GridHome.animShowin);
				                  progressDialog.setCancelable(true);
				                  MediaController mediaController = new MediaController(
				                          context);
				                  mediaController.setAnchorView(videoView);
				                  Uri video = Uri.parse(GridHome.logisticsList.get(position).getUrl());
				                  videoView.setMediaController(mediaController);
				                  videoView.requestFocus();
				                  videoView.setVideoURI(video);
				                  videoView.setOnPreparedListener(new OnPreparedListener() {

				                      @Override
				                      public void onPrepared(MediaPlayer mp) {
				                          progressDialog.dismiss();
				                          videoView.start();
				                      }
				                  });
				              }
				              catch (Exception e) {
				                progressDialog.dismiss();
				                System.out.println("Video Play Error :" + e.getMessage());
				              }
				          }else if(!videoId.equals("")){
							// Delegates playback to whichever app handles ACTION_VIEW for this
							// URL.
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GridHome.logisticsList.get(position).getUrl()));
							context.startActivity(i);
							Log.i("play the utube video..", "Video Playing in utube......");
						} else {
							innerView = inflator.inflate(
									R.layout.exb_webview_layout, null);
							myWebView = (WebView) innerView
									.findViewById(R.id.exb_webview);

							TextView txtView = (TextView) innerView.findViewById(R.id.exb_webview_heading);
							txtView.setTypeface(ConstantData.typeface, Typeface.BOLD);
							txtView.setText(ldata.getName());
							Button backBtn = (Button) innerView.findViewById(R.id.exb_webview__back_btn);
							

							try {
								if (!GridHome.app_back_button.equals(null)) {
									backBtn.setBackgroundDrawable(GridHome.app_back_button);
									Log.e("Changed the back button at run time", "Changed the back button at run time");
								}
							} catch (Exception e) {
							}
							View exb_webview_heading = (View) innerView.findViewById(R.id.exb_webview_heading);
							try {
								if (!GridHome.app_header_image_BD.equals(null)) {
									exb_webview_heading.setBackgroundDrawable(GridHome.app_header_image_BD);
									Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
								}
							} catch (Exception e) {
							}
							backBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try{
										if(progressDialog!=null){
											progressDialog.dismiss();
											progressDialog=null;
										}
									}catch (Exception e) {

									}
									innerView.startAnimation(GridHome.animShowrightout);
									GridHome.frmlayout.removeAllViews();
									GridHome.frmlayout.addView(view);
									view.startAnimation(GridHome.animShowrightin);
								}
							});
							progressDialog = new ProgressDialog(gridHome);
							ConstantData.currentPage = "LogisticDetails";
							view.startAnimation(GridHome.animShowout);
							GridHome.frmlayout.removeAllViews();
							GridHome.frmlayout.addView(innerView);
							innerView.startAnimation(GridHome.animShowin);
							WebSettings webSettings = myWebView.getSettings();
							webSettings.setJavaScriptEnabled(true);
							webSettings.setBuiltInZoomControls(true);
							progressDialog = ProgressDialog.show(context,
									"Loading", "Please wait...");
							progressDialog.setCancelable(true);
							// Loads every link inside this WebView instead of handing it to
							// another app, and closes the loading dialog when a page finishes.
							myWebView.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;
								}

								@Override
								public void onPageFinished(WebView view,
										String url) {
									try {
										// Only the first finished page has a dialog to dismiss;
										// later navigations find it already closed.
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									} catch (Exception e) {

									}
								}
							});
							Log.i("HomeScreen.logisticsList.get(arg2).getUrl()",""+GridHome.logisticsList.get(position).getUrl());
							String finalUrl;
							if(type.equals("pdf") || type.equals("docx")){
								// pdf and docx files are rendered by the online document viewer,
								// with the file URL appended as its url parameter.
								myWebView.loadUrl("http://docs.google.com/viewer?url="+GridHome.logisticsList.get(position).getUrl());
							}else{
								if (!GridHome.logisticsList.get(position).getUrl().contains("http://") && !GridHome.logisticsList.get(position).getUrl().contains("https://")) {
									finalUrl="http://"+GridHome.logisticsList.get(position).getUrl();
								} else {
									finalUrl=GridHome.logisticsList.get(position).getUrl();
								}
								myWebView.loadUrl(finalUrl);
								myWebView.requestFocus(View.FOCUS_DOWN); 
							}
						}
					}
				});
			}
		});
		
		
		// The list screen is put on show only after its listeners and banner are set up, and the
		// current page is then recorded as "Logistics".
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(view);
		ConstantData.currentPage = "Logistics";
		logisticsListAdapter.notifyDataSetChanged();
	}


	/**
	 * All the work happens in the constructor. It must be created after bannerUrl is set, and it
	 * captures the banner index for later clicks.
	 */
	public class BannerWebViewTask {
		public BannerWebViewTask() {
			bannerIndex = imgNo;
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
		}
	}
	public static View view;

	/**
	 * tel: links open the dialer and .pdf links open in an external viewer. Any other link opens
	 * the shown banner's goto URL in SettingClassActivity. Returning true means the banner WebView
	 * never navigates itself.
	 */
	public class HelloBannerWebViewTask extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("tel:") > -1) {
				Log.e("msg=", "catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse(url)));
			} else if (url.indexOf(".pdf") > -1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(new Intent(
						Intent.ACTION_VIEW, Uri.parse(url)));

			} else {
				// bannerIndex is the banner shown; imgNo is already advanced past it.
				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}
	}
	/**
	 * Static, so it is shared by all handler instances; it holds the index of the banner last
	 * loaded into the WebView.
	 */
	static int bannerIndex;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if(AttendeesHandler.touchOnBanner){
				Log.e("touch on web view...", "touch on web view...");
				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				
				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(gridHome);
				 long res = rdp.new ReportDataHelper(gridHome).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
				 Log.e("Track Inserted result into db..", ""+res);
				 
				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
				AttendeesHandler.touchOnBanner = false;
			}
		} catch (Exception e) {

		}
		return true;
	}
}
