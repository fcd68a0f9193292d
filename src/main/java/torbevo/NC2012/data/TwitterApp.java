/*
 * Handles Twitter OAuth sign-in and status posting. authorize fetches a request token on a
 * background thread and posts the result to mHandler, which on success opens a TwitterDialog at
 * the authorization URL. The dialog's completion passes the callback URL to processToken, which
 * exchanges its verifier for an access token on another thread, configures the twitter4j client
 * and stores the token and user name through TwitterSession. mHandler turns msg.what (0 success, 1
 * failure) and arg1 (1 request-token step, 2 access-token step) into listener calls, so
 * setListener must come before authorize. A token already stored in the session is loaded by the
 * constructor.
 */
package torbevo.NC2012.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.http.AccessToken;

public class TwitterApp {

	/**
	 * Sent as the OAuth callback; getVerifier rewrites "twitterapp" to "http" so java.net.URL can
	 * parse the returned address.
	 */
	public static final String CALLBACK_URL = "twitterapp://connect";

	private Twitter mTwitter;
	private TwitterSession mSession;
	private AccessToken mAccessToken;
	private CommonsHttpOAuthConsumer mHttpOauthConsumer;
	private OAuthProvider mHttpOauthprovider;
	private String mConsumerKey;
	private String mSecretKey;
	private ProgressDialog mProgressDlg;
	private TwDialogListener mListener;

	private static final String TAG = "TwitterApp";

	private Context context;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		this.context = context;
		mTwitter = new TwitterFactory().getInstance();
		mSession = new TwitterSession(context);
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mConsumerKey = consumerKey;
		mSecretKey = secretKey;

		mHttpOauthConsumer = new CommonsHttpOAuthConsumer(mConsumerKey,
				mSecretKey);
		// Each endpoint can be overridden by a system property and otherwise uses the twitter.com
		// address.
		mHttpOauthprovider = new DefaultOAuthProvider(
				System.getProperty("twitter4j.oauth.requestTokenURL", "https://twitter.com/oauth/request_token"),
				System.getProperty("twitter4j.oauth.accessTokenURL", "https://twitter.com/oauth/access_token"),
				System.getProperty("twitter4j.oauth.authorizationURL", "https://twitter.com/oauth/authorize"));

		mAccessToken = mSession.getAccessToken();

		configureToken();

	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("deprecation")
	private void configureToken() {

		if (mAccessToken != null) {

			mTwitter.setOAuthConsumer(mConsumerKey, mSecretKey);
			mTwitter.setOAuthAccessToken(mAccessToken);
		}

	}

	public boolean hasAccessToken() {

		return (mAccessToken == null) ? false : true;
	}

	public void resetAccessToken() {
		if (mAccessToken != null) {
			mSession.resetAccessToken();

			mAccessToken = null;
		}

	}

	public String getUsername() {

		return mSession.getUsername();
	}

	/**
	 * Logs a TwitterException and rethrows it to the caller.
	 */
	public void updateStatus(String status) throws Exception {

		try {
			mTwitter.updateStatus(status);
		} catch (TwitterException e) {
			Log.e("Execption in update status of Twitter", e.toString());
			throw e;
		}

	}

	public void authorize() {

		try {
			mProgressDlg.setMessage("Initializing ...");
			mProgressDlg.show();
		} catch (Exception e) {
		}

		new Thread() {

			@Override
			public void run() {

				// what stays 1 (failure) unless the request token arrives; arg1 = 1 marks the
				// request-token step.
				int what = 1;

				try {

					String url = mHttpOauthprovider.retrieveRequestToken(
							mHttpOauthConsumer, CALLBACK_URL);

					what = 0;

					Log.d(TAG, "Request token url " + url);
					mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0, url));

				} catch (Exception e) {

					Log.d(TAG, "Failed to get request token");
					e.printStackTrace();

					mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0));

				}

			}

		}.start();

	}

	public void processToken(String callbackUrl) {

		try {
			mProgressDlg.setMessage("Finalizing ...");
			mProgressDlg.show();
		} catch (Exception e) {
		}

		// The verifier is parsed on the calling thread before the worker thread starts.
		final String verifier = getVerifier(callbackUrl);

		new Thread() {

			@Override
			public void run() {

				int what = 1;

				try {
					mHttpOauthprovider.retrieveAccessToken(mHttpOauthConsumer,
							verifier);

					mAccessToken = new AccessToken(
							mHttpOauthConsumer.getToken(),
							mHttpOauthConsumer.getTokenSecret());

					configureToken();

					User user = mTwitter.verifyCredentials();

					mSession.storeAccessToken(mAccessToken, user.getName());

					what = 0;

				} catch (Exception e) {

					Log.d(TAG, "Error getting access token");

					e.printStackTrace();

				}

				// Sent whether or not the exchange failed; arg1 = 2 marks the access-token step.
				mHandler.sendMessage(mHandler.obtainMessage(what, 2, 0));

			}

		}.start();

	}

	// Extracts the oauth_verifier parameter from the callback URL's query
	private String getVerifier(String callbackUrl) {
		String verifier = "";
		try {

			callbackUrl = callbackUrl.replace("twitterapp", "http");

			URL url = new URL(callbackUrl);

			String query = url.getQuery();

			String array[] = query.split("&");

			for (String parameter : array) {

				String v[] = parameter.split("=");

				if (URLDecoder.decode(v[0]).equals(
						oauth.signpost.OAuth.OAUTH_VERIFIER)) {

					verifier = URLDecoder.decode(v[1]);

					break;
				}

			}

		} catch (MalformedURLException e) {

			e.printStackTrace();
		}

		return verifier;

	}

	/**
	 * Dialog success passes its value to processToken; a dialog error reaches mListener with a
	 * fixed message.
	 */
	private void showLoginDialog(String url) {

		final TwDialogListener listener = new TwDialogListener() {
			public void onComplete(String value) {
				processToken(value);

			}

			public void onError(String value) {
				mListener.onError("Failed opening authorization page");
			}
		};

		new TwitterDialog(context, url, listener).show();
	}

	/**
	 * Created with the default constructor, so messages run on the thread that built this
	 * TwitterApp. The progress dialog is dismissed before any listener call.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				mProgressDlg.dismiss();
			} catch (Exception e) {
			}

			if (msg.what == 1) {

				if (msg.arg1 == 1)

					mListener.onError("Error getting request token");
				else

					mListener.onError("Error getting access token");

			} else {

				if (msg.arg1 == 1)

					showLoginDialog((String) msg.obj);

				else

					mListener.onComplete("");

			}

		}

	};

	/**
	 * After a successful access-token exchange onComplete receives an empty string; TwitterDialog
	 * calls it with the callback URL.
	 */
	public interface TwDialogListener {

		public void onComplete(String value);

		public void onError(String value);

	}
}
