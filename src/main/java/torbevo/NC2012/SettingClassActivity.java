/*
 * Shows a web page inside the app with a themed header, background and back button, loading either
 * the current event's forgot-password page or a URL passed in the intent. The on-screen back
 * button first walks back through the WebView history, and only when none is left does it set
 * AttendeesHandler.touchOnBanner and finish. One progress dialog field is shared by the
 * WebViewClient callbacks and the back button: it is created on resource loads and dismissed and
 * cleared when a page finishes. The nested config class wraps a private preferences file. The
 * background task rebuilds a WebView cookie from stored cookies before reloading the same URL.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.ConstantData;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class SettingClassActivity extends Activity {
	/**
	 * Taken from the intent's "bannerGotoUrl" extra and used only when loginPage is false.
	 */
	String bannerGotoUrl;
	/**
	 * The URL actually loaded, and also the URL the background task attaches the attendee cookie
	 * to.
	 */
	String editUrl;
	WebView mesWebView;
	/**
	 * Null means no dialog exists, so each callback either recreates the dialog or checks for it
	 * before use.
	 */
	public ProgressDialog progress;
	
	/**
	 * Comes from the "loginPage" extra and stays false when the intent has no extras.
	 */
	boolean loginPage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages);
		mesWebView = (WebView) this.findViewById(R.id.message_webview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bannerGotoUrl = extras.getString("bannerGotoUrl");
			loginPage = extras.getBoolean("loginPage");
		}

		// Set the Top Nav Header Image
		View messageHeaderId = findViewById(R.id.messageHeaderId);
		try {
			// Any exception while applying the theme drawable, including the drawable being unset,
			// is swallowed, so the XML background stays.
			if (!GridHome.app_header_image_BD.equals(null)) {
				messageHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		// Set the App Background Color
		View messageLayoutId = findViewById(R.id.messageLayoutId);
		try {
			// Zero means no custom colour was set, so the layout keeps its own background.
			if (GridHome.appBgColorCode != 0) {
				messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time",
						"Changed the app_background_image_BD at run time");
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...",
					e.toString());
		}
		// Set the Title
		TextView title = (TextView) findViewById(R.id.abt_heading);
		title.setText("");

		// Set the Back Button
		Button web_back_button = (Button) findViewById(R.id.web__back_btn);
		web_back_button.setBackgroundResource(R.drawable.btn_back);
		try {
			if (!GridHome.app_back_button.equals(null)) {
				web_back_button
						.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		web_back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (mesWebView != null) {
						if (mesWebView.canGoBack()) {
							mesWebView.goBack();
							return;
						} else if (!mesWebView.canGoBack() && progress != null) {
							progress.dismiss();
							progress = null;
						}
					}
				} catch (Exception e) {}

				// Both branches do the same thing: they flag the banner touch for AttendeesHandler
				// and close the screen.
				if (loginPage) {
					AttendeesHandler.touchOnBanner = true;
					SettingClassActivity.this.finish();
				} else {
					AttendeesHandler.touchOnBanner = true;
					SettingClassActivity.this.finish();
				}
			}
		});

		try {
			// With loginPage true the page is BASE_URL + "events/forgotPassword.php?event_id=" +
			// EVENT_Id; otherwise it is the passed URL with surrounding whitespace removed. A null
			// bannerGotoUrl throws here and is caught below, so nothing loads.
			if (loginPage)
				editUrl = ConstantData.BASE_URL+"events/forgotPassword.php?event_id="+ConstantData.EVENT_Id;
			else
				editUrl = bannerGotoUrl.trim();

			WebSettings webSettings = mesWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);

			mesWebView.setWebViewClient(new WebViewClient() {
				// Every link loads in this same WebView instead of another app, which keeps the
				// history the back button walks.
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					view.loadUrl(url);
					return true;
				}
				// Runs for each resource, so an existing dialog is shown again rather than a new
				// one being stacked.
				public void onLoadResource(WebView view, String url) {
					try {
						if (progress == null) {
							progress = new ProgressDialog(SettingClassActivity.this);
							progress.setMessage("Loading...");
							progress.show();
						} else {
							progress.show();
						}
					} catch (Exception ee) {}
				}
				public void onPageFinished(WebView view, String url) {
					try {
						// Clearing the field after dismissal lets the next resource load build a
						// fresh dialog.
						if (progress.isShowing()) {
							progress.dismiss();
							progress = null;
						}
					} catch (Exception ee) {}
				}
			});
			mesWebView.loadUrl(editUrl);
			mesWebView.requestFocus(View.FOCUS_DOWN);
		} catch (Exception e) {
			Log.e("Error in Setting Class Activtiy...", e.toString());
		}
	}
	
	public void onBackPressed() {
        // Unlike the on-screen back button, this does not step back through the WebView history.
        super.onBackPressed();
        AttendeesHandler.touchOnBanner = true;
        this.finish();
    }

	/**
	 * Keyed string storage in the private "prefs_file" preferences, where a missing key reads as
	 * "".
	 */
	public class PersistentConfig
    {
      private SharedPreferences settings;
      private static final String PREFS_NAME = "prefs_file";

      public PersistentConfig(Context context)
      {
         settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
      }

      public String getCookieString(String Name)
      {
         return settings.getString(Name, "");
      }

      public void setCookie(String Name, String cookie)
      {
         // Commit the edits!
         SharedPreferences.Editor editor = settings.edit();
         editor.putString(Name, cookie);
         editor.commit();
      }

    }
	
	/**
	 * Runs on the UI thread to read the stored "Attendee_id" and clear session cookies, sleeps one
	 * second in the background, then on the UI thread copies the cookies into shared fields and
	 * reloads editUrl.
	 */
	private class WebViewTask extends AsyncTask<Void, Void, Boolean> {

		List<Cookie> cookies = null;
		PersistentCookieStore pcs;
		String sessionCookie;
		CookieManager cookieManager;

		public WebViewTask() {
			pcs = new PersistentCookieStore(SettingClassActivity.this);
		}

		@Override
		protected void onPreExecute() {
			CookieSyncManager.createInstance(getApplicationContext());
			cookieManager = CookieManager.getInstance();
			sessionCookie = new PersistentConfig(SettingClassActivity.this).getCookieString("Attendee_id");
			// getCookieString defaults to "", so a missing key still passes this check.
			if (sessionCookie != null) {
				cookieManager.removeSessionCookie();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			SystemClock.sleep(1000);
			// onPostExecute does not read this result.
			return false;
		}

		protected void onPostExecute(Boolean result) {

			if (sessionCookie != null) {
				cookies = pcs.getCookies();

				if (cookies.isEmpty()) {
					Log.e("No Values for Cookie", "no cookies received");
				} else {
					// Picks the attendee, event and organization cookies by exact name; a later
					// cookie with the same name overwrites an earlier one.
					for (int i = 0; i < cookies.size(); i++) {
						if (cookies.get(i).getName().contentEquals("attendee_id")) {
							GridHome.attId = (cookies.get(i).getValue());
							LoginPageActivity.cookies_attId =  cookies.get(i);
						}
						if (cookies.get(i).getName().contentEquals("event_id")) {
							LoginPageActivity.cookies_EventId =  cookies.get(i);
						}
						if (cookies.get(i).getName().contentEquals("organization_id")) {
							LoginPageActivity.cookies_ORGId =  cookies.get(i);
						}
					}
				}
				String cookieString;
				try{
					// Builds "name=value; domain=..." from the attendee cookie; if that field is
					// null, the exception is logged and no cookie is set.
					cookieString = LoginPageActivity.cookies_attId.getName()
								+ "=" + LoginPageActivity.cookies_attId.getValue()
								+ "; domain=" + LoginPageActivity.cookies_attId.getDomain();
					cookieManager.setCookie(editUrl, cookieString);
				}
				catch (Exception e) {
					Log.e("No cookies in Setting class...", e.toString());
				}
				
				// Pushes the CookieManager changes to storage before the reload below.
				CookieSyncManager.getInstance().sync();
				CookieSyncManager.getInstance().sync();
			}
			WebSettings webSettings = mesWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// The user agent is set only on this path, not in onCreate.
			webSettings.setUserAgentString("Android");

			mesWebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					view.loadUrl(url);
					return true;
				}
				// This client has no onLoadResource, so it shows no new dialog and only dismisses
				// the current one.
				public void onPageFinished(WebView view, String url) {
					try {
						if (progress.isShowing())
							progress.dismiss();
					} catch (Exception e) {}
				}
			});

			mesWebView.loadUrl(editUrl);
			mesWebView.requestFocus(View.FOCUS_DOWN);
		}
	}
}
