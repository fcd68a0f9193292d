/*
 * Displays a web page inside the app: onCreate reads the "mapUrl" and "name" extras, applies
 * GridHome's shared header drawable, background colour and back-button drawable, then configures
 * the WebView on the UI thread and loads the URL. One dialog field is shared between onCreate and
 * the WebViewClient callbacks, which re-show it when a page starts and dismiss and clear it when a
 * page finishes. The back button and the system back key both close the activity with a
 * slide-right transition.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;

/**
 * Shows the page named by the "mapUrl" intent extra in a WebView, with a progress dialog while
 * pages load.
 */
public class InteractiveMapActivtiy extends Activity{
	
	WebView mapsimage;
	String mapUrl;
	ProgressDialog progressDialog;
	/**
	 * Shared between onCreate and the WebViewClient callbacks; it is null between a finished page
	 * and the next onPageStarted.
	 */
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features have to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exb_webview_layout);
		try {
			mapsimage = (WebView) findViewById(R.id.exb_webview);
			
			View headerView= findViewById(R.id.exbHeaderId);
			try{
				// When the shared drawable is absent, the exception is swallowed and the layout's
				// own header background stays.
				if(!GridHome.app_header_image_BD.equals(null)){
					headerView.setBackgroundDrawable(GridHome.app_header_image_BD);
					Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
				}
			}catch(Exception t){}

			View layoutView= findViewById(R.id.exbLayoutId);
			try{
                // Zero is treated as no colour configured, so the layout's own background is kept.
                if(GridHome.appBgColorCode != 0){
					layoutView.setBackgroundColor(GridHome.appBgColorCode);
					Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
                }
			}catch(Exception t){
				Log.e("Execption in app_background_image_BD image...", t.toString());
			}
			
			final Button map_back_btn = (Button) findViewById(R.id.exb_webview__back_btn);
			try{
				if(!GridHome.app_back_button.equals(null)){
					map_back_btn.setBackgroundDrawable(GridHome.app_back_button);
					Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
				}
			}catch(Exception t){}
				
						
			
			Intent webIntent=getIntent();
			mapUrl=webIntent.getStringExtra("mapUrl");
			Log.e("url from web...",mapUrl);
			String name=webIntent.getStringExtra("name");
			Log.e("name from web...",name);
			Log.e("Value of Map Url is:-", mapUrl);
			// Indeterminate and cancelable, so the user can dismiss it with back before the first
			// page finishes.
			dialog = ProgressDialog.show(this, "Loading",
					"Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
			
			// WebView setup and the first loadUrl run on the UI thread. If any of them throws, the
			// catch below logs it and closes the dialog.
			runOnUiThread(new Runnable() {
				public void run() {
					try {

						WebSettings settings = mapsimage.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setBuiltInZoomControls(true);
						// Every request from this WebView identifies itself with the plain user
						// agent "Android".
						settings.setUserAgentString("Android");	
						mapsimage.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								// load the url inside the app
								view.loadUrl(url);
								// Returning true tells the WebView the app handled the URL, so
								// navigation continues only through the loadUrl above and links
								// stay in this WebView.
								return true;

							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								try {
									// onPageFinished sets dialog to null. This rebuilds it, so the
									// next navigation shows a dialog again.
									if (dialog == null) {
										dialog = new ProgressDialog(
												InteractiveMapActivtiy.this);
										dialog.setMessage("Loading...");
										dialog.show();
									} else
										dialog.show();
								} catch (Exception e) {
								}
							}

							@Override
							public void onPageFinished(WebView view, String url) {

								try {
									if (dialog.isShowing()) {
										dialog.dismiss();
										// Clearing the field makes onPageStarted create a new
										// dialog instead of re-showing this dismissed one.
										dialog = null;
									}
								} catch (Exception e) {
								}
							}
							
						});
			    		
						
			    		mapsimage.loadUrl(mapUrl);
			    		// Gives the WebView focus so it can receive key input.
			    		mapsimage.requestFocus(View.FOCUS_DOWN);	
			    		

					} catch (Exception ex) {
						Log.e("Exception...", ex.toString());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			});
			
			map_back_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The activity is finished first so that the slide animation replaces the
					// default exit animation.
					finish();
					overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
				}
			});

		} catch (Exception webViewException) {
			Log.e("Error in Map Web Activtiy", "Error in Map Web Activtiy");
		}
	}
	
	public void onBackPressed() {
		 super.onBackPressed();
		 // super.onBackPressed already finishes the activity; the slide animation is then applied
		 // to that exit.
		 finish();
		 overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	/**
	 * Alternative client: tel: links open the dialer, links containing .pdf open an ACTION_VIEW
	 * activity, and any other URL is only shown in a toast and logged, not loaded. Each call also
	 * turns on JavaScript and zoom for the given view.
	 */
	public class HelloWebViewClient extends WebViewClient {

		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			
			WebSettings settings = view.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
				if (url.indexOf("tel:") > -1) {
					Log.e("msg=","catured tel");
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				}else if(url.indexOf(".pdf") > -1){
					   new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
				
				}else{					 			
					 Toast.makeText(InteractiveMapActivtiy.this, url, Toast.LENGTH_SHORT).show();
					 Log.e("Url is:-", url);
	
				}
			
			// Always returns true, so the WebView itself never follows a link handed to this
			// client.
			return true;
				}
		
	        public void onLoadResource(WebView view, String url) {

	        }
	    
	    public void onPageFinished(WebView view, String url){
			
			try {
				// Unlike the client installed in onCreate, this one leaves the dialog field set
				// after dismissing it.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

}
