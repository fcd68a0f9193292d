/*
 * Covers Twitter sign-in and posting from the social screen against a local stub Twitter server,
 * Facebook sharing of a session, reading the device id and registering with GCM at start, and the
 * report row written when a speaker is opened. The application under test is Phone, which sets the
 * shadow TelephonyManager's device id before the real onCreate runs. The conference stub and the
 * Twitter stub start before each test and stop after it. The Twitter stub listens on the port of
 * the twitter4j.restBaseURL system property, which twitter4j uses as its REST base URL.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.android.gcm.GCMRegistrar;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConferenceServer;
import stubtwitter.TwitterServer;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.TwitterDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SocialTrackingTest.Phone.class)
public class SocialTrackingTest {
	/**
	 * The device id the phone reports. Tests check that it reaches ConstantData.DEVICEID and
	 * REPORT_DATA, and StartTest reuses it.
	 */
	static final String IMEI = "358240051111110";

	/** The app on a phone that reports its device id. */
	public static class Phone extends SamplePushActivity {
		@Override
		public void onCreate() {
			// Set before super.onCreate so the app's startup already sees this id.
			shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId(IMEI);
			super.onCreate();
		}
	}

	ConferenceServer server;
	TwitterServer twitter;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		twitter = TwitterServer.start(URI.create(System.getProperty("twitter4j.restBaseURL")).getPort());
	}

	@After
	public void stop() {
		server.stop();
		twitter.stop();
	}

	/**
	 * Sharing before sign-in fails with a toast. For sign-in the test acts as the browser: it
	 * fetches the TwitterDialog WebView's URL without following redirects and passes the Location
	 * header to the WebViewClient as if the page had gone there.
	 */
	@Test
	public void socialSignsInToTwitterAndSharesTheText() throws Exception {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "social");
		assertTrue(AppRun.screen().startsWith("Home\nSocial\nExample Annual Summit\n#summit12\n"));
		GridHome.frmlayout.findViewById(R.id.share_social_btn).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sharing failed"));

		Button login = (Button) GridHome.frmlayout.findViewById(R.id.twitter_login_btn);
		login.performClick();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog));
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webkitWebView1);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location"));
		// The login button's text becomes the account name, and a fresh launch shows it again, so
		// the sign-in lasts across starts.
		assertTrue(AppRun.waitFor(() -> login.getText().toString().equals("Ann Lee")));

		home = AppRun.startFromSplash();
		AppRun.open(home, "social");
		assertEquals("Ann Lee", ((Button) GridHome.frmlayout.findViewById(R.id.twitter_login_btn)).getText().toString());
		((TextView) GridHome.frmlayout.findViewById(R.id.edtTxt_social)).setText("Keynote now #summit12");
		GridHome.frmlayout.findViewById(R.id.share_social_btn).performClick();
		assertTrue(AppRun.waitFor(() -> twitter.posts().contains("Keynote now #summit12")));
		// Exactly one post reaches the stub, so the failed share before sign-in sent nothing.
		assertEquals(1, twitter.posts().size());
	}

	@Test
	public void sharingASessionPostsItsNameToFacebook() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "schedule");
		// Waits until the list has at least two children, because the second row is the one
		// opened.
		AppRun.waitFor(() -> GridHome.frmlayout.findViewById(R.id.schedule_list) != null
				&& ((ListView) GridHome.frmlayout.findViewById(R.id.schedule_list)).getChildCount() > 1);
		ListView sessions = (ListView) GridHome.frmlayout.findViewById(R.id.schedule_list);
		sessions.getChildAt(1).performClick();
		String name = ((TextView) GridHome.frmlayout.findViewById(R.id.session_name)).getText().toString();
		// Facebook.posts is a static list, cleared here so only this share is counted.
		Facebook.posts.clear();
		assertEquals(View.VISIBLE, GridHome.frmlayout.findViewById(R.id.shareButton).getVisibility());
		GridHome.frmlayout.findViewById(R.id.shareButton).performClick();
		assertEquals(1, Facebook.posts.size());
		assertEquals(name, Facebook.posts.get(0).getString("message"));
		assertEquals("Message posted on wall successfully", ShadowToast.getTextOfLatestToast());

		// a session opened from a speaker's or an attendee's details has no share button
		for (String[] path : new String[][] { { "speakers", "Fischer", "Opening Keynote" }, { "attendees", "Carter", "Mobile Apps in Practice" } }) {
			// Each pass relaunches from the splash, taps a person and then one of their sessions,
			// and expects the share button to be GONE there.
			AppRun.open(AppRun.startFromSplash(), path[0]);
			AppRun.tap((ListView) GridHome.frmlayout.findViewById(R.id.exhibitorList), path[1]);
			AppRun.tap((ListView) GridHome.frmlayout.findViewById(R.id.sessionsList), path[2]);
			assertTrue(AppRun.screen().startsWith("Back\nSession\n"));
			assertEquals(View.GONE, GridHome.frmlayout.findViewById(R.id.shareButton).getVisibility());
		}
	}

	@Test
	public void startReadsTheDeviceIdAndRegistersWithGcm() {
		// Both values depend on the Phone application's onCreate having run before the test.
		assertEquals(IMEI, ConstantData.DEVICEID);
		assertTrue(GCMRegistrar.isRegistered(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void openingASpeakerWritesItsDetailViewRow() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "speakers");
		ListView speakers = (ListView) GridHome.frmlayout.findViewById(R.id.exhibitorList);
		// Item click at position 1 with the child at index 1. Exactly one SPEAKER_DETAIL_VIEW row
		// must follow, with event 849, the IMEI and a timestamp starting with 20.
		speakers.performItemClick(speakers.getChildAt(1), 1, 1);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("torbevo07.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT event_id, device_id, timestamp FROM REPORT_DATA WHERE action = ?", new String[] { "SPEAKER_DETAIL_VIEW" });
		assertTrue(c.moveToFirst());
		assertEquals("849", c.getString(0));
		assertEquals(IMEI, c.getString(1));
		assertTrue(c.getString(2).startsWith("20"));
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}
}
