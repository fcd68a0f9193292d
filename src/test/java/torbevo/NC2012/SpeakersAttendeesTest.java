/*
 * Walks the speaker and attendee directories against the stub conference server. The tests cover
 * initial-letter grouping and the side index, search typed live or sent with Enter, details pages
 * with their sessions, back navigation, paging with Show More, the send-message login, and offline
 * behaviour. Each test starts the server and the app from the splash screen, and every view is
 * found in GridHome.frmlayout. click performs a click and then calls waitFor with a condition that
 * is true at once. search sets the filter box text and sends an Enter key-down.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.AttendeesData;
import torbevo.NC2012.data.ConstantData;

@RunWith(RobolectricTestRunner.class)
public class SpeakersAttendeesTest {
	ConferenceServer server;
	GridHome home;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		home = AppRun.startFromSplash();
	}

	@After
	public void stop() {
		server.stop();
	}

	private ListView list(int id) {
		return (ListView) GridHome.frmlayout.findViewById(id);
	}

	private void click(int id) {
		GridHome.frmlayout.findViewById(id).performClick();
		AppRun.waitFor(() -> true);
	}

	private EditText searchBox() {
		return (EditText) GridHome.frmlayout.findViewById(R.id.exhibitor_filter_edtTxt);
	}

	/** Types the text in the search box and presses Enter. */
	private void search(String text) {
		searchBox().setText(text);
		// Only the down half of the Enter key is dispatched, with no ACTION_UP.
		searchBox().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Speakers are grouped under F, H, N and P headers, with a side index of those letters.
	 * Tapping the fourth entry, P, brings the N and P sections into view. Typing "ha" without
	 * Enter shows Searched Results; the list reports two items, while the screen ends with
	 * Haddad's entry only.
	 */
	@Test
	public void speakersAreGroupedByInitialAndASearchNarrowsThem() {
		AppRun.open(home, "speakers");
		assertTrue(AppRun.screen().startsWith("Home\nSpeakers\nF\nFischer, Dana\nVP Product, Northwind\nH\nHaddad, Omar\n"));
		ViewGroup index = (ViewGroup) GridHome.frmlayout.findViewById(R.id.sideIndex);
		assertTrue(AppRun.screen().endsWith("F\nH\nN\nP\n"));
		index.getChildAt(3).performClick();
		AppRun.waitFor(() -> true);
		assertTrue(AppRun.screen().contains("N\nNakamura, Mia\nDesign Lead, Initech\nP\nPatel, Raj\nSecurity Engineer, Cloudy Co\n"));

		searchBox().setText("ha");
		AppRun.waitFor(() -> AppRun.screen().contains("Searched Results"));
		assertEquals(2, list(R.id.exhibitorSearchList).getCount());
		assertTrue(AppRun.screen().endsWith("Searched Results\nHaddad, Omar\nMobile Architect, Globex\n"));
		AppRun.tap(list(R.id.exhibitorSearchList), "Haddad");
		assertTrue(AppRun.screen().contains("Omar Haddad\nMobile Architect\nGlobex\n"));
	}

	/**
	 * Details show the bio, email, phone and three sessions. Opening a session and pressing back
	 * twice returns first to the speaker and then to the grouped list.
	 */
	@Test
	public void aSpeakersDetailsListHerSessionsAndBackReturnsStepByStep() {
		AppRun.open(home, "speakers");
		AppRun.tap(list(R.id.exhibitorList), "Fischer");
		assertTrue(AppRun.screen().startsWith("Back\nDetails\nDana Fischer\nVP Product\nNorthwind\nSend Message\nBio\nDana leads product"));
		assertTrue(AppRun.screen().contains("dana.fischer@example.org\nPhone: \n+1 512 555 0103\nSessions\nOpening Keynote\n"));
		assertEquals(3, list(R.id.sessionsList).getCount());
		assertTrue(AppRun.screen().contains("Panel: The Connected Conference\n") && AppRun.screen().contains("Closing Keynote\n"));

		AppRun.tap(list(R.id.sessionsList), "Panel: The Connected Conference");
		assertTrue(AppRun.screen().startsWith("Back\nSession\nPanel: The Connected Conference\nMarch 31 , 2012, 2:00PM - 3:00PM\n"));
		click(R.id.session_back_btn);
		assertTrue(AppRun.screen().contains("Dana Fischer"));
		click(R.id.attendee_back_btn);
		assertTrue(AppRun.screen().startsWith("Home\nSpeakers\nF\n"));
	}

	/**
	 * Send Message shows an in-screen login. After it, the WebView loads sendmessage.php for
	 * receiver 503 and event 849, with attendee_id=501 set in CookieManager.
	 */
	@Test
	public void sendMessageToASpeakerLogsInThenOpensHerPageWithTheAttendeeCookie() {
		AppRun.open(home, "speakers");
		AppRun.tap(list(R.id.exhibitorList), "Fischer");
		click(R.id.sendMessageButton);
		((EditText) GridHome.frmlayout.findViewById(R.id.userName)).setText("ann.lee@example.org");
		((EditText) GridHome.frmlayout.findViewById(R.id.pwd)).setText("ANN501");
		click(R.id.loginBtn);
		assertTrue(AppRun.waitFor(() -> GridHome.frmlayout.findViewById(R.id.message_webview) != null
				&& shadowOf((WebView) GridHome.frmlayout.findViewById(R.id.message_webview)).getLastLoadedUrl() != null));

		WebView page = (WebView) GridHome.frmlayout.findViewById(R.id.message_webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url.endsWith("/events/sendmessage.php?reciever_id=503&event_id=849"));
		assertEquals("attendee_id=501", CookieManager.getInstance().getCookie(url));
		// The shadow WebView loads nothing, so the client's page-finished callback is called
		// directly; it must close the latest dialog.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(R.id.web__back_btn);
		assertTrue(AppRun.screen().contains("Dana Fischer"));
	}

	/**
	 * Attendees load 20 at first. Scrolling until the last row shows brings up Show More. The
	 * second page raises the count to 28, keeps the first visible position at 19, the first page's
	 * last row, and the button is GONE afterwards.
	 */
	@Test
	public void showMoreAddsTheSecondPageWhereTheListWas() {
		AppRun.open(home, "attendees");
		ListView list = list(R.id.exhibitorList);
		assertEquals(20, list.getCount());
		View more = GridHome.frmlayout.findViewById(R.id.showMoreButt);
		// The cap of 50 steps of 60 pixels keeps the loop finite if the list never reaches its
		// end.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(60);
			AppRun.waitFor(() -> true);
		}
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		assertTrue(AppRun.waitFor(() -> list.getCount() == 28));
		assertEquals(19, list.getFirstVisiblePosition());
		assertTrue(AppRun.screen().contains("Lee, Ann\nCTO, Acme Devices\nN\nNakamura, Mia\n"));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void anAttendeeSearchFindsThemAndAnUnknownNameFindsNoRecord() {
		AppRun.open(home, "attendees");
		search("nakamura");
		assertTrue(AppRun.waitFor(() -> AppRun.screen().contains("Nakamura, Mia")));
		AppRun.tap(list(R.id.exhibitorSearchList), "Nakamura");
		AppRun.tap(list(R.id.sessionsList), "Data on the Go");
		assertTrue(AppRun.screen().startsWith("Back\nSession\nData on the Go\n"));
		click(R.id.session_back_btn);
		assertTrue(AppRun.screen().startsWith("Back\nDetails\nMia Nakamura\n"));
		click(R.id.attendee_back_btn);

		search("zzz");
		// ProgressDialog extends AlertDialog, so the latest AlertDialog stays the spinner until
		// the result dialog replaces it; the wait gets past that point.
		assertTrue(AppRun.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		assertEquals("No record found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aSearchAfterTheConnectionDropsSaysSoAndClosesItsSpinner() {
		AppRun.open(home, "attendees");
		// The static isConnected flag is set false after the attendees screen opens, so only the
		// search runs offline.
		ConstantData.isConnected = false;
		search("nakamura");
		assertTrue(AppRun.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		assertEquals("Connection Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No ProgressDialog may be left showing after the offline message.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog && d.isShowing());
	}

	/**
	 * With no active network the app is relaunched, and the box filters the in-memory
	 * GridHome.attendeeList. An entry with only the first name Grace is added, and it shows as ",
	 * Grace", so first names match as well as the last name Grant.
	 */
	@Test
	public void offlineTheBoxFiltersTheLoadedAttendees() {
		// A null active network makes the ConnectivityManager report no connection before the
		// relaunch.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		home = AppRun.startFromSplash();
		AppRun.open(home, "attendees");
		AttendeesData grace = new AttendeesData();
		grace.setFirst_name("Grace");
		GridHome.attendeeList.add(grace);
		searchBox().setText("gra");
		assertTrue(AppRun.waitFor(() -> AppRun.screen().contains("Searched Results")));
		assertTrue(AppRun.screen().endsWith("Searched Results\n, Grace\nGrant, Sara\nProject Manager, Northwind\n"));
		AppRun.tap(list(R.id.exhibitorSearchList), "Grant");
		assertTrue(AppRun.screen().startsWith("Back\nDetails\nSara Grant\n"));
	}

	/**
	 * The server is stopped after the login form shows, so the login request gets no answer. The
	 * result is a Connection Unavailable dialog and no saved userdetails info.
	 */
	@Test
	public void aSendMessageLoginTheServerDoesNotAnswerLeavesAnnLoggedOut() {
		AppRun.open(home, "speakers");
		AppRun.tap(list(R.id.exhibitorList), "Fischer");
		click(R.id.sendMessageButton);
		server.stop();
		AppRun.login(GridHome.frmlayout, "ann.lee@example.org", "ANN501");
		assertTrue(AppRun.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		assertEquals("Connection Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(home.getSharedPreferences("userdetails", 0).getString("info", null));
	}

	/**
	 * Attendee details list their sessions with date and room. Send Message starts
	 * MessagesReplyActivity with reciver_id 502 and the name written last name first, "Carter
	 * Ben".
	 */
	@Test
	public void anAttendeesDetailsAndSendMessageAddressedToThem() {
		AppRun.open(home, "attendees");
		AppRun.tap(list(R.id.exhibitorList), "Carter");
		assertTrue(AppRun.screen().startsWith("Back\nDetails\nBen Carter\nDeveloper\nBright Labs\nSend Message\n"));
		assertTrue(AppRun.screen().endsWith("Sessions\nMobile Apps in Practice\n30 March,2012, 10:30AM - 12:00PM\nLocation : Room 2\n"));
		click(R.id.sendMessageButton);
		Intent reply = AppRun.nextStarted();
		assertEquals(MessagesReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("502", reply.getStringExtra("reciver_id"));
		assertEquals("Carter Ben", reply.getStringExtra("name"));
	}

	/**
	 * From Lee's Opening Keynote to Fischer and then to Fischer's Closing Keynote, the session
	 * that opens must be the one tapped last. Back then returns to Fischer's details.
	 */
	@Test
	public void aSessionOfASpeakerReachedFromAnAttendeeIsTheOneTapped() {
		AppRun.open(home, "attendees");
		AppRun.tap(list(R.id.exhibitorList), "Lee");
		AppRun.tap(list(R.id.sessionsList), "Opening Keynote");
		AppRun.tap(list(R.id.session_speakers_list), "Fischer");
		AppRun.tap(list(R.id.sessionsList), "Closing Keynote");
		assertTrue(AppRun.screen().startsWith("Back\nSession\nClosing Keynote\n"));
		click(R.id.session_back_btn);
		assertTrue(AppRun.screen().startsWith("Back\nDetails\nDana Fischer\n"));
	}
}
