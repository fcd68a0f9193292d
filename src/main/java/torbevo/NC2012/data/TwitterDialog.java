package torbevo.NC2012.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import torbevo.NC2012.R;

/**
 * Shows the Twitter authorization page in a WebView. The redirect to TwitterApp.CALLBACK_URL
 * ends the dialog and hands the full callback url (with oauth_verifier) to the listener; a page
 * that fails to load reports its error description.
 */
public class TwitterDialog extends Dialog {

	private String mUrl;
	private TwitterApp.TwDialogListener mListener;
	private WebView mWebView;

	public TwitterDialog(Context context, String url, TwitterApp.TwDialogListener listener) {
		super(context);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ln_dialog);

		mWebView = (WebView) findViewById(R.id.webkitWebView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new TwitterWebViewClient());
		mWebView.loadUrl(mUrl);
	}

	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(TwitterApp.CALLBACK_URL)) {
				mListener.onComplete(url);
				TwitterDialog.this.dismiss();
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mListener.onError(description);
			TwitterDialog.this.dismiss();
		}
	}
}
