/*
 * Shows an animated splash for three seconds, then opens GridHome. If the "LATVISIT" flag is set
 * in the "LAST_VISIT_SHARE" preferences, it first restores the last-visited event. On start it
 * registers a network listener whose handler copies the connection state into
 * ConstantData.isConnected, records an APP_LAUNCH row through ReportDataProcessor, loads the
 * shared typeface and picks an image key from screen density and size. The static helpers are
 * request utilities: a form POST that reports offline as "-111", a JSON POST, a text/xml POST that
 * throws when offline, and the stream reader they share.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ReportDataProcessor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashScreen extends Activity {

	/**
	 * A key name chosen in onCreate from screen density; for densities the switch doesn't list, it
	 * keeps its previous value.
	 */
	public static String image_url = "";
	private NetworkConnectivityListener networkListener;
	private SharedPreferences mLastVisitShare;
	/**
	 * Delay in milliseconds before the next screen opens, used by both branches.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	/**
	 * Runs on the main thread for each listener message; states other than CONNECTED and
	 * NOT_CONNECTED leave the flag unchanged.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (networkListener.getState() == NetworkConnectivityListener.State.CONNECTED) {
				ConstantData.isConnected = true;
			} else if (networkListener.getState() == NetworkConnectivityListener.State.NOT_CONNECTED) {
				ConstantData.isConnected = false;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Log.d("before if isAirplaneModeOn","isAirplaneModeOnisAirplaneModeOn");
		setContentView(R.layout.splashscreen);
		networkListener = new NetworkConnectivityListener();
		networkListener.startListening(this);
		networkListener.registerHandler(handler, 1);
		mLastVisitShare = getApplication().getSharedPreferences("LAST_VISIT_SHARE", Context.MODE_PRIVATE);
		Log.d("before if isAirplaneModeOn","isAirplaneModeOnisAirplaneModeOn");
		ConstantData.typeface = Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
		Date date = new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(this);
		ReportDataProcessor.ReportDataHelper rdHelper = rdp.new ReportDataHelper(this);
		// The launch is logged with the current attendee ID, event ID, device ID and a Timestamp
		// string; the returned value is only written to the log.
		long res = rdHelper.insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id, "APP_LAUNCH", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", ""+res);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// A medium-density screen reported as 800x1280 gets "image_url_800", but as 1280x800 it
		// gets "image_url", because height must be exactly 1280. A high-density 800x480 screen
		// gets "image_url_800", since 800 > 480 and 480 <= 1280. Width and height follow the
		// current orientation.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			Log.e("Device IDentification", "LOW");
			image_url = "image_url";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			Log.e("Device IDentification", "MED");
			if(width > 600 && height == 1280){
				image_url = "image_url_800";
			}else{
				image_url = "image_url";
			}
			break;
		case DisplayMetrics.DENSITY_HIGH:
			Log.e("Device IDentification", "HIGH");
			if(width > 480 && height <= 1280){
				image_url = "image_url_800";
			}else{
				image_url = "image_url";
			} 
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Log.e("Device IDentification", "XHIGH");
			image_url = "image_url_800";
			break;
		}

		// Airplane mode forces the offline branch even when the flag is true.
		if (ConstantData.isConnected && !isAirplaneModeOn(this)) {
			Log.i("isAirplaneModeOn","in else");
			// The listener is restarted and the flag cleared; the handler sets the flag again when
			// the new listener reports CONNECTED.
			networkListener.stopListening();
			networkListener = new NetworkConnectivityListener();
			networkListener.startListening(this);
			networkListener.registerHandler(handler, 1);
			ConstantData.isConnected = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						Intent newActivity;
					 	// Restores the event ID, organization ID, event name and grid position;
					 	// the string defaults are a single space and the position defaults to 0.
					 	boolean vistedFlag = mLastVisitShare.getBoolean("LATVISIT", false);
					 	Log.e("Lastvisittttt", "ssssssssssssss "+vistedFlag);
					 	if(vistedFlag){
					 		ConstantData.EVENT_Id = mLastVisitShare.getString("EVENT_ID", " ");
					 		Log.e("Lastvisittttt", "ddddddd "+mLastVisitShare.getString("EVENT_ID", " "));
					 		ConstantData.ORG_Id = mLastVisitShare.getString("ORG_Id"," ");
					 		Log.e("Lastvisittttt", "ffffffff "+mLastVisitShare.getString("ORG_Id"," "));
					 		ConstantData.EVENT_NAME =mLastVisitShare.getString("EVENT_NAME", " " );
					 		Log.e("Lastvisittttt", "gggggggg "+mLastVisitShare.getString("EVENT_NAME", " " ));
					 		GridHome.index =mLastVisitShare.getInt("EVENT_POSITION",0);
					 		Log.e("Lastvisittttt", "hhhhhhhh "+mLastVisitShare.getInt("EVENT_POSITION",0));
					 		// Set only in this online branch; the offline branch restores the same
					 		// values without it.
					 		ConstantData.withoutEvntList = true;
					 		newActivity = new Intent(SplashScreen.this, GridHome.class);
					 		startActivity(newActivity);
					 	}else{
					 		newActivity = new Intent(SplashScreen.this, GridHome.class);
					 		startActivity(newActivity);
					 	}
						// The splash is removed so that pressing back from GridHome doesn't return
						// here.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, SPLASH_DISPLAY_LENGTH);
		} else {
			Log.i("isAirplaneModeOn","isAirplaneModeOnisAirplaneModeOn");
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						
						Intent newActivity;
					 	boolean vistedFlag = mLastVisitShare.getBoolean("LATVISIT", false);
					 
					 	if(vistedFlag){
					 		ConstantData.EVENT_Id = mLastVisitShare.getString("EVENT_ID", " ");
					 		Log.e("Lastvisittttt", "ddddddd "+mLastVisitShare.getString("EVENT_ID", " "));
					 		ConstantData.ORG_Id = mLastVisitShare.getString("ORG_Id"," ");
					 		Log.e("Lastvisittttt", "ffffffff "+mLastVisitShare.getString("ORG_Id"," "));
					 		ConstantData.EVENT_NAME =mLastVisitShare.getString("EVENT_NAME", " " );
					 		Log.e("Lastvisittttt", "gggggggg "+mLastVisitShare.getString("EVENT_NAME", " " ));
					 		GridHome.index =mLastVisitShare.getInt("EVENT_POSITION",0);
					 		Log.e("Lastvisittttt", "hhhhhhhh "+mLastVisitShare.getInt("EVENT_POSITION",0));
					 		newActivity = new Intent(SplashScreen.this, GridHome.class);
					 		startActivity(newActivity);
					 	}else{
					 		newActivity = new Intent(SplashScreen.this, GridHome.class);
					 		startActivity(newActivity);
					 	}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, SPLASH_DISPLAY_LENGTH);
		}
		// The animation starts after the delayed runnable is posted, so it plays during the
		// three-second wait.
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,R.anim.hyperspace_jump);
		mainFrame.startAnimation(hyperspaceJumpAnimation);
		
	}
	
	public boolean isAirplaneModeOn(Context context) {
		Log.i("isAirplaneModeOn","inside");
        // A missing setting counts as 0 (off); any nonzero value means on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	protected void onDestroy() {
		try {
			// Unregistering first stops handler messages before the listener itself stops.
			if (networkListener != null) {
				networkListener.unregisterHandler(handler);
				networkListener.stopListening();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	/**
	 * Form-encodes the pairs as UTF-8 and POSTs them. Returns "-111" without sending when
	 * ConstantData.isConnected is false, and the body via convertStreamToString on success.
	 * Returns "" when the response has no entity or any exception is swallowed. The Context
	 * argument is not used.
	 */
	public static String postData1(Context c, String url,
			List<NameValuePair> nameValuePairs) throws Exception {

		String result = "";
		Log.i("inside postdata1", "before isconn");
		if (!ConstantData.isConnected) {
			Log.i("inside postdata1", "after isconn");
			Log.i("inside postdata1", "URLLLLLLLLLLLLLLLLLLLL isconn" + url);
			result = "-111";

		} else {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();

					result = convertStreamToString(inputStream);

					inputStream.close();
					// Releases the connection after the body has been fully read.
					httpPost.abort();
				}
			} catch (SocketException e) {

			} catch (UnknownHostException e) {

			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * Sends param as the raw JSON body and joins the response lines with no separator, so "a\nb"
	 * comes back as "ab"; failures reach the caller.
	 */
	public static String doHTTPPostRequest(String url, String param)
			throws Exception {
		URL myUrl = new URL(url);
		URLConnection urlcon = myUrl.openConnection();
		urlcon.setDoOutput(true);
		// requested data type: json
		urlcon.setRequestProperty("Accept", "application/json");
		urlcon.setRequestProperty("Content-Type", "application/json");
		OutputStreamWriter out = new OutputStreamWriter(
				urlcon.getOutputStream());
		// parameters you post
		out.write(param);
		out.flush();

		StringBuffer answer = new StringBuffer();
		BufferedReader reader;
		reader = new BufferedReader(
				new InputStreamReader(urlcon.getInputStream()));

		String line;
		while ((line = reader.readLine()) != null) {
			answer.append(line);
		}
		out.close();
		reader.close();
		return answer.toString();
	}

	/**
	 * Unlike postData1, being offline throws instead of returning a code. Every failure is
	 * rethrown as a plain Exception carrying either a fixed message or the original's toString.
	 */
	public static String sendRequest(Context c, String urlString,
			String queryString) throws Exception {
		if (!ConstantData.isConnected) {
			throw new Exception("Internet Connection is not available");
		}
		try {
			URL url = new URL(urlString);
			URLConnection urlconnection = url.openConnection();
			urlconnection.setRequestProperty("Content-Type", "text/xml");
			urlconnection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					urlconnection.getOutputStream());

			out.write(queryString);
			out.flush();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlconnection.getInputStream()));
			// The body is read through convertStreamToString from a fresh getInputStream call; the
			// reader opened above is only closed.
			String result = SplashScreen.convertStreamToString(urlconnection.getInputStream());

			out.close();
			in.close();
			return result;
		} catch (SocketException e) {
			throw new Exception("Error in connection");
		} catch (UnknownHostException e) {
			throw new Exception("Cannot connect to Server!");
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}
	

	/**
	 * Decodes as ISO-8859-1, one byte per char, and ends every line with "\n": "a\r\nb" becomes
	 * "a\nb\n", and an empty stream gives "".
	 */
	public static String convertStreamToString(InputStream is)throws Exception {	
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		// Closes the caller's stream as well as reading it.
		is.close();
		return sb.toString();
	}
}
