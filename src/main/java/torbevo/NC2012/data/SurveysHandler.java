/*
 * Builds and installs the survey screen each time a message reaches this handler: it inflates the
 * survey layout, styles it from static fields of GridHome, starts a rotating banner and fills a
 * list from GridHome.surveyList. Picking a list item swaps gridHome.frmlayout over to a web page
 * for that survey, whose back button walks the web history before putting the list back. The list
 * and detail views sit in static fields so that back button can restore the list screen. Touching
 * the banner or following a banner link opens SettingClassActivity with the current banner's goto
 * URL. A touch also records an ad click through ReportDataProcessor.
 */
package torbevo.NC2012.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.sql.Timestamp;
import java.util.Date;

public class SurveysHandler extends Handler implements View.OnTouchListener {
	LayoutInflater inflator;
	/**
	 * Static so the detail page's back button can re-add the list screen; it is replaced on every
	 * handleMessage call.
	 */
	public static View view;
	ProgressDialog progressDialog;
	public static View innerView;
	WebView myWebView;
	GridHome gridHome;
	Runnable bannerRotation;
	/**
	 * Index of the next banner to load from GridHome.BannerListElement; it wraps to 0 after the
	 * last entry.
	 */
	int imgNo = 0;
	String bannerUrl;
	WebView bannerWebView;

	/**
	 * The context is cast to GridHome, so any other Context type throws a ClassCastException here.
	 */
	public SurveysHandler(Context context) {
		this.context = context;
		gridHome = (GridHome) context;
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}

	};
	Context context;

	/**
	 * The message content is not read: each call rebuilds the whole screen and replaces whatever
	 * frmlayout currently holds.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflator.inflate(R.layout.survey, null);

		// -------------- Set the top navigation header at run time
		View surveyHeaderId = view.findViewById(R.id.surveyHeaderId);
		try {
			if (!GridHome.app_header_image_BD.equals(null)) {
				surveyHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		// -------------- Set the app background colour at run time
		View surveyLayoutId = view.findViewById(R.id.surveyLayoutId);
		try {
			if (GridHome.appBgColorCode != 0) {
				surveyLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time",
						"Changed the app_background_image_BD at run time");
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}

		// ----------------------------Setting the banner
		try {
			// This must run before bannerRotation is reassigned, since it removes the previous
			// runnable from the previous banner view; repeated messages then don't stack several
			// rotation loops.
			if (bannerWebView != null) bannerWebView.removeCallbacks(bannerRotation);
			bannerWebView = (WebView) view.findViewById(R.id.bannerImageViewId);
			bannerWebView.setOnTouchListener(this);
			// Each run loads banner imgNo, advances the index with wraparound and reposts itself
			// after 15000 ms; with 3 banners the order is 0, 1, 2, 0. When the list is empty the
			// banner view is hidden and no repost happens, so rotation stops.
			bannerRotation = new Runnable() {

				public void run() {
					if (!GridHome.BannerListElement.equals(null)
							&& !GridHome.BannerListElement.isEmpty()) {
						bannerUrl = GridHome.BannerListElement.get(imgNo).getImage_url();
						Log.e("Banner url...", bannerUrl);
						// The constructor does the work: it copies imgNo into bannerIndex before
						// the increment below, so bannerIndex names the banner now shown.
						new BannerWebViewTask();
						imgNo++;
						if (imgNo >= GridHome.BannerListElement.size()) {
							imgNo = 0;
						}
						bannerWebView.postDelayed(bannerRotation, 15000);
					} else {
						bannerWebView.setVisibility(View.GONE);
					}
				}
			};
			// The first banner appears 2000 ms after the screen is built.
			bannerWebView.postDelayed(bannerRotation, 2000);
		} catch (Exception e) {
			Log.e("Execption in loading in banner list",
					"NO record for bannder...");
		}

		Button eventHome = (Button) view.findViewById(R.id.surveyListBtn);
		// -------------- Set the low-lite dashboard at run time
		try {
			if (!GridHome.app_dashboard_button.equals(null)) {
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}

		// Sets the Header Text
		TextView headerText = (TextView) view.findViewById(R.id.survey_heading);
		// Falls back to "Survey" when no display name is set.
		if(!GridHome.displayName.equals(""))
			headerText.setText(GridHome.displayName);
		else
			headerText.setText("Survey");

		// Goes home by starting a new GridHome and finishing the current one, with a slide-right
		// transition.
		eventHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i("eventlistbtn", "eventlistbtn");

				try {
					Intent i = new Intent(SurveysHandler.this.context,
							GridHome.class);
					SurveysHandler.this.context.startActivity(i);
					SurveysHandler.this.gridHome.finish();
					gridHome.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		ListView list = (ListView) view.findViewById(R.id.surveyList);
		// The click handler indexes GridHome.surveyList by list position, so the adapter must keep
		// that list's order.
		final SurveyListAdapter surveyListAdapter = new SurveyListAdapter(
				gridHome, GridHome.surveyList);
		list.setAdapter(surveyListAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				final int position = arg2;
				// Builds the detail page on the UI thread, reusing the same inflator and writing
				// the shared myWebView and innerView fields.
				gridHome.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						SurveyData survey = GridHome.surveyList.get(position);
						innerView = inflator.inflate(R.layout.exb_webview_layout, null);

						myWebView = (WebView) innerView.findViewById(R.id.exb_webview);
						TextView txtView = (TextView) innerView.findViewById(R.id.exb_webview_heading);
						txtView.setTypeface(ConstantData.typeface, Typeface.BOLD);
						txtView.setText(survey.getName());  //Setting the header title
						
						// -------------- Set the top navigation header at run time ------------
						View exbHeaderId = innerView.findViewById(R.id.exbHeaderId);
						try {
							if (! GridHome.app_header_image_BD.equals(null)) {
								exbHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
								Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
							}
						} catch (Exception e) { }
						// -------------- Set the app background colour at run time ------------
						View exbLayoutId = innerView.findViewById(R.id.exbLayoutId);
						try {
							if (GridHome.appBgColorCode != 0) {
								exbLayoutId.setBackgroundColor(GridHome.appBgColorCode);
								Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
							}
						} catch (Exception e) {
							 Log.e("Execption in app_background_image_BD image...", e.toString());
						}

						Button backBtn = (Button) innerView.findViewById(R.id.exb_webview__back_btn);
						// -------------- Set the Back button at run time
						try {
							if (!GridHome.app_back_button.equals(null)) {
								backBtn.setBackgroundDrawable(GridHome.app_back_button);
								Log.e("Changed the back button at run time",
										"Changed the back button at run time");
							}
						} catch (Exception e) { }

						backBtn.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										
										try {
											// Steps back through web history while there is any;
											// otherwise it dismisses any progress dialog and
											// slides the list view back in place of the detail
											// view.
											if (myWebView != null
													&& myWebView.canGoBack()) {
												myWebView.goBack();
											} else if(!myWebView.canGoBack()) {
												if (progressDialog != null) {
													progressDialog.dismiss();
													progressDialog = null;
												}
												SurveysHandler.innerView.startAnimation(GridHome.animShowrightout);
												gridHome.frmlayout.removeAllViews();
												gridHome.frmlayout.addView(SurveysHandler.view);
												SurveysHandler.view.startAnimation(GridHome.animShowrightin);
							
											}
										} catch (Exception e) { }

									}

								});

						// progressDialog is shared with the web client and back button:
						// onLoadResource shows it again, creating a new one if it was cleared, and
						// onPageFinished dismisses it and sets it to null.
						progressDialog = ProgressDialog.show(context, "Loading","Please wait...");
						view.startAnimation(GridHome.animShowout);
						gridHome.frmlayout.removeAllViews();
						gridHome.frmlayout.addView(innerView);
						// Marks which screen is showing; the list screen sets "Survey" below.
						ConstantData.currentPage = "SurveyDetails";
						innerView.startAnimation(GridHome.animShowin);
						WebSettings webSettings = myWebView.getSettings();
						 webSettings.setJavaScriptEnabled(true);  // Sets the JavaScript 
					     myWebView.requestFocus(View.FOCUS_DOWN);  // Sets the focus to the view
						myWebView.setWebViewClient(new WebViewClient() {

							// Loading the URL here and returning true keeps link navigation inside
							// this web view instead of handing it to another app.
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onLoadResource(WebView view, String url) {
								try {
									if (progressDialog == null) {
										progressDialog = new ProgressDialog(gridHome);
										progressDialog.setMessage("Loading...");
										progressDialog.show();
									} else {
										progressDialog.show();
									}
								} catch (Exception e) { }
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								try {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
										progressDialog = null;
									}
								} catch (Exception e) { }
							}

						});

						Log.i("HomeScreen.logisticsList.get(arg2).getUrl()",
								"" + GridHome.surveyList.get(position).getUrl());
						
						myWebView
						.loadUrl(GridHome.surveyList.get(position).getUrl());

					}
				});

			}

		});

		// The list screen is installed only after all listeners are attached.
		gridHome.frmlayout.removeAllViews();
		gridHome.frmlayout.addView(view);
		ConstantData.currentPage = "Survey";
		surveyListAdapter.notifyDataSetChanged();

	}

	// --------- For handling the banner TOUCH EVENT ---------
	static int bannerIndex;

	public class BannerWebViewTask {
		public BannerWebViewTask() {
			bannerIndex = imgNo;
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
		}
	}

	/**
	 * Intercepts every navigation started from banner content. tel: links open the dialer and URLs
	 * containing ".pdf" open with ACTION_VIEW. Any other URL is ignored in favour of the current
	 * banner's goto URL, which opens in SettingClassActivity with loginPage false.
	 */
	public class HelloBannerWebViewTask extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// indexOf matches anywhere in the URL, not only at the start.
			if (url.indexOf("tel:") > -1) {
				Log.e("msg=", "catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse(url)));

			}
			// Pdf
			else if (url.indexOf(".pdf") > -1) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));

			} else {
				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
			}

			// Returning true means the banner web view never navigates away from the banner
			// itself.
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
	 * Acts only while AttendeesHandler.touchOnBanner is set. It writes an AD_CLICK row, passing
	 * the attendee id twice, with the current time in java.sql.Timestamp text form, then opens the
	 * banner's goto URL. The flag is cleared only after the activity starts, so later touches do
	 * nothing until it is set again.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (AttendeesHandler.touchOnBanner) {
				Log.e("touch on web view...", "touch on web view...");
				String bannerGotoUrl = GridHome.BannerListElement.get(bannerIndex).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				// Inserting into the Local DB for banner
				Date date = new Date();
				ReportDataProcessor rdp = new ReportDataProcessor(context);
				ReportDataProcessor.ReportDataHelper rh = rdp.new ReportDataHelper(context);
				long res = rh.insertTrackReportIntoDB(GridHome.attId, GridHome.attId,
						"AD_CLICK", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(
								date.getTime()).toString());
				Log.e("Track Inserted result into db..", res + "");

				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
				AttendeesHandler.touchOnBanner = false;
			}
		} catch (Exception e) {
		}

		// Returning true consumes every touch, so the banner web view does not handle touches
		// itself.
		return true;
	}

}
