/*
 * Drives the app's schedule screens under Robolectric against a stub conference server. The tests
 * cover day paging, by-track ordering, adding and removing sessions in My Schedule, both login
 * forms, and the path from a session to its speaker. Each test starts the server, sets four static
 * handler flags false and launches from the splash screen. The helpers then find every view in the
 * static GridHome.frmlayout. tap and tapRow click and then call settle, which waits until no
 * ProgressDialog is showing. assertShows polls the list adapter's session names, and localTable
 * reads the app's own SQLite file so it can be compared with what the server holds.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.AttendeesHandler;
import torbevo.NC2012.data.ScheduleHandler;
import torbevo.NC2012.data.SpeakerHandler;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/**
	 * Stub backend for one test; its mySchedule and alertSessions lists, keyed by event and device
	 * id, are what the add and remove checks read.
	 */
	ConferenceServer server;
	GridHome home;

	@Before
	public void start() throws Exception {
		// The server is started before startFromSplash, and stop() shuts it down after each test.
		server = AppRun.startServer();
		// These handler flags are static, so they are set false here to make every test start
		// without My Schedule, by-track or a speaker/attendee add-button mode left over from
		// another test.
		ScheduleHandler.isMySchedule = false;
		ScheduleHandler.isBytrack = false;
		SpeakerHandler.addButtonBooleanFromSpeaker = false;
		AttendeesHandler.addButtonBooleanFromAttendee = false;
		home = AppRun.startFromSplash();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Runs the main looper until no progress dialog shows. */
	private void settle() {
		// The condition is false while any shown ProgressDialog still reports isShowing, so settle
		// ends only once every spinner has closed.
		AppRun.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof ProgressDialog && d.isShowing()) return false;
			return true;
		});
	}

	private void tap(int id) {
		// Ids are looked up in the static GridHome.frmlayout, where the tests find the views of
		// every screen.
		GridHome.frmlayout.findViewById(id).performClick();
		settle();
	}

	/** Taps the row of that list showing that text. */
	private void tapRow(int listId, String text) {
		// The wait covers row text that arrives after the list exists. Only attached children are
		// scanned, so a row scrolled out of view is not found, and the AssertionError then shows
		// the list's visible texts.
		AppRun.waitFor(() -> AppRun.texts(GridHome.frmlayout.findViewById(listId)).contains(text));
		ListView list = (ListView) GridHome.frmlayout.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (!AppRun.texts(row).contains(text)) continue;
			// A row with its own click listener takes performClick. Any other row goes through the
			// ListView's item click with position and id both set to the child index i, which
			// equals the adapter position only while the first child is item 0.
			if (row.hasOnClickListeners()) row.performClick();
			else list.performItemClick(row, i, i);
			settle();
			return;
		}
		throw new AssertionError(text + " not in " + AppRun.texts(list));
	}

	/** The session names of the shown schedule list, in its order. */
	private String names(int listId) {
		// Reads the adapter rather than the child views, so off-screen items count too. Each item
		// is cast to ScheduleData, and List.toString gives the bracketed form, such as "[Opening
		// Keynote, Data on the Go]", that the tests compare against.
		ListView list = (ListView) GridHome.frmlayout.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((ScheduleData) list.getAdapter().getItem(i)).getName());
		return names.toString();
	}

	/** The list's sessions once its background refresh has posted them. */
	private void assertShows(String sessions, int listId) {
		// Polls until the names match, then asserts again, so if the wait gives up the failure
		// shows the expected and actual lists.
		AppRun.waitFor(() -> sessions.equals(names(listId)));
		assertEquals(sessions, names(listId));
	}

	private void confirm() {
		// Presses the positive button of the most recent AlertDialog, which is the add or remove
		// prompt, then lets the resulting work finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private List<String> localTable() {
		// Opens the app's torbevo07.db with flags 0, which is SQLiteDatabase.OPEN_READWRITE, and
		// lists the session ids for event 849 in order, so "[101]" or "[]" compare directly with
		// the server's lists.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("torbevo07.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT session_id FROM SCHEDULE_SESSION_DATA WHERE event_id=? ORDER BY session_id", new String[] { "849" });
		List<String> ids = new ArrayList<String>();
		while (c.moveToNext()) ids.add(c.getString(0));
		// The ids are copied out before the cursor and database are closed.
		c.close();
		db.close();
		return ids;
	}

	private View withText(View v, String text) {
		// Depth-first search that checks a view before its children and returns the first TextView
		// whose whole text equals the argument. It returns null if nothing matches, so a caller's
		// performClick then throws NullPointerException.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private String loginMarker() {
		// The "info" entry of the "userdetails" preferences is null until a login is saved; after
		// a login it holds JSON that includes the attendee id.
		return home.getSharedPreferences("userdetails", 0).getString("info", null);
	}

	private String urlLoadedBy(Intent intent) {
		// Builds and sets up a SettingClassActivity from the intent and returns the last URL its
		// WebView was asked to load, so a test can check which page a link opens.
		SettingClassActivity page = Robolectric.buildActivity(SettingClassActivity.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.message_webview)).getLastLoadedUrl();
	}

	/**
	 * Day one is 30-Mar-2012 with four sessions. Next moves to 31-Mar, and by-track changes only
	 * the order of that day's three sessions.
	 */
	@Test
	public void nextShowsTheNextDaysSessionsByTimeAndByTrack() {
		AppRun.open(home, "schedule");
		settle();
		// The screen text begins with the day header: the Prev label, the date, then the Next
		// label.
		assertTrue(AppRun.screen().startsWith("Prev\n30-Mar-2012\nNext\n"));
		assertShows("[Opening Keynote, Mobile Apps in Practice, Data on the Go, Welcome Reception]", R.id.schedule_list);
		assertTrue(AppRun.screen().contains("9 AM\nOpening Keynote\n9:00AM - 10:00AM\nDana Fischer\nTrack : Main\nLocation : Hall A\n"));
		tap(R.id.btn_schd_next);
		assertTrue(AppRun.screen().startsWith("Prev\n31-Mar-2012\nNext\n"));
		assertShows("[Design for Small Screens, Hands-on: Offline Sync, Panel: The Connected Conference]", R.id.schedule_list);
		tap(R.id.btn_schd_bytrack);
		assertShows("[Design for Small Screens, Panel: The Connected Conference, Hands-on: Offline Sync]", R.id.schedule_list);
		assertTrue(AppRun.screen().contains("Main\nDesign for Small Screens\n"));
	}

	/**
	 * The add button is tapped once before loginAsAnn and again after; only the second tap is
	 * expected to show the add prompt. Confirming must put session 101 in the server's my-schedule
	 * and alert lists for this device and in the local table, and removing it must empty all
	 * three.
	 */
	@Test
	public void addingASessionPutsItInMyScheduleOnTheServerAndLocallyAndRemovingTakesItOut() {
		String device = ConstantData.DEVICEID;
		AppRun.open(home, "schedule");
		settle();
		tapRow(R.id.schedule_list, "Opening Keynote");
		assertTrue(AppRun.screen().contains("Opening Keynote\n30 March,2012, 9:00AM - 10:00AM\nLocation:Hall A\n"));
		tap(R.id.add_session_btn);
		AppRun.loginAsAnn();
		tap(R.id.add_session_btn);
		assertEquals("Do you want to add this session to your schedule?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		// Waits until the server's alert list is filled before checking both server lists and the
		// local table.
		AppRun.waitFor(() -> !server.alertSessions("849", device).isEmpty());
		assertEquals("[101]", server.mySchedule("849", device).toString());
		assertEquals("[101]", server.alertSessions("849", device).toString());
		assertEquals("[101]", localTable().toString());
		// getCreatedFromResId names the drawable resource behind the background, here the "on"
		// image of the add button.
		assertEquals(R.drawable.btn_addtoschedule_on_detail,
				shadowOf(GridHome.frmlayout.findViewById(R.id.add_session_btn).getBackground()).getCreatedFromResId());

		tap(R.id.session_back_btn);
		tap(R.id.schedule_my);
		assertShows("[Opening Keynote]", R.id.myscheduleList);
		// Next moves My Schedule to 31 March, where nothing was added, so the list must be empty;
		// Prev goes back to the keynote.
		tap(R.id.btn_schd_next);
		assertShows("[]", R.id.myscheduleList);
		tap(R.id.btn_schd_prev);
		tapRow(R.id.myscheduleList, "Opening Keynote");
		tap(R.id.add_session_btn);
		assertEquals("Do you want to remove this session from your schedule?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		// The wait needs both server lists empty before any assert runs.
		AppRun.waitFor(() -> server.mySchedule("849", device).isEmpty() && server.alertSessions("849", device).isEmpty());
		assertEquals("[]", server.mySchedule("849", device).toString());
		assertEquals("[]", server.alertSessions("849", device).toString());
		assertEquals("[]", localTable().toString());
	}

	/**
	 * Three adds are posted straight to myschedule.php through SplashScreen.postData1. Opening the
	 * schedule must copy them into the local table before My Schedule is shown.
	 */
	@Test
	public void myScheduleIsTakenFromTheServerWhenTheScheduleOpensAndByTrackOrdersIt() throws Exception {
		// ConstantData.DEVICEID is sent so the server files the entries under the same device id
		// the app uses.
		for (String id : new String[] { "101", "102", "103" })
			SplashScreen.postData1(home, ConstantData.SERVER_URL + "myschedule.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("method", "add"),
					new BasicNameValuePair("session_id", id), new BasicNameValuePair("event_id", "849"), new BasicNameValuePair("device_id", ConstantData.DEVICEID)));
		AppRun.open(home, "schedule");
		settle();
		assertEquals("[101, 102, 103]", localTable().toString());
		// My Schedule is tapped before loginAsAnn and again after it; the list is checked only
		// after the second tap.
		tap(R.id.schedule_my);
		AppRun.loginAsAnn();
		tap(R.id.schedule_my);
		assertShows("[Opening Keynote, Mobile Apps in Practice, Data on the Go]", R.id.myscheduleList);
		tap(R.id.btn_schd_bytrack);
		assertShows("[Opening Keynote, Data on the Go, Mobile Apps in Practice]", R.id.myscheduleList);
		assertTrue(AppRun.screen().contains("Main\nOpening Keynote\n"));
	}

	/**
	 * The intent opened from My Schedule carries sch_page true. A wrong code shows the error
	 * dialog and saves nothing. The right code finishes the page, saves the userdetails JSON, sets
	 * GridHome.attId and stores the attendee, event and organization cookies.
	 */
	@Test
	public void loginRefusesAWrongCodeAndAcceptsTheAttendeesCode() {
		AppRun.open(home, "schedule");
		settle();
		tap(R.id.schedule_my);
		Intent intent = AppRun.nextStarted();
		assertTrue(intent.getBooleanExtra("sch_page", false));
		LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class, intent).setup().get();
		View form = page.getWindow().getDecorView();
		assertEquals(View.VISIBLE, form.findViewById(R.id.loginRegisterationBtn).getVisibility());
		// WRONG is tried before the real code so that loginMarker staying null shows a failed
		// login writes nothing.
		AppRun.login(form, "ann.lee@example.org", "WRONG");
		assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Username and password is wrong.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(loginMarker());
		AppRun.login(form, "ann.lee@example.org", "ANN501");
		assertTrue(AppRun.waitFor(page::isFinishing));
		assertTrue(loginMarker().contains("\"attendee_id\":\"501\""));
		assertEquals("501", GridHome.attId);
		List<String> cookies = new ArrayList<String>();
		// Cookies come from a new PersistentCookieStore and are flattened to name=value strings,
		// so containsAll checks three of them in any order, with other cookies allowed.
		for (Cookie c : new PersistentCookieStore(home).getCookies()) cookies.add(c.getName() + "=" + c.getValue());
		assertTrue(cookies.containsAll(Arrays.asList("attendee_id=501", "event_id=849", "organization_id=1")));

		// Both links open SettingClassActivity pages for event 849; the register URL also carries
		// app=iphone.
		withText(form, "Forgot password?").performClick();
		assertEquals(ConstantData.BASE_URL + "events/forgotPassword.php?event_id=849", urlLoadedBy(AppRun.nextStarted()));
		form.findViewById(R.id.loginRegisterationBtn).performClick();
		assertEquals(ConstantData.BASE_URL + "events/register.php?event_id=849&app=iphone", urlLoadedBy(AppRun.nextStarted()));
	}

	/**
	 * Goes from a session's speaker list to that speaker's details and three sessions, back, and
	 * then into Closing Keynote. Adding that session from there must store 302 on the server.
	 */
	@Test
	public void aSessionsSpeakerShowsTheSpeakerAndTheirSessionsAndAddsTheSessionOpenedThere() {
		AppRun.open(home, "schedule");
		settle();
		tapRow(R.id.schedule_list, "Opening Keynote");
		tapRow(R.id.session_speakers_list, "Fischer, Dana");
		assertTrue(AppRun.screen().contains("Dana Fischer\nVP Product\nNorthwind\n"));
		// (?s) lets . match across the newlines between rows, so this checks that the three titles
		// appear in this order.
		assertTrue(AppRun.texts(GridHome.frmlayout.findViewById(R.id.sessionsList))
				.matches("(?s)Opening Keynote.*Panel: The Connected Conference.*Closing Keynote.*"));
		tap(R.id.attendee_back_btn);
		assertTrue(AppRun.screen().contains("Opening Keynote\n30 March,2012"));
		tapRow(R.id.session_speakers_list, "Fischer, Dana");
		tapRow(R.id.sessionsList, "Closing Keynote");
		assertTrue(AppRun.screen().contains("Closing Keynote\n1 April,2012, 11:00AM - 12:00PM\n"));
		tap(R.id.add_session_btn);
		AppRun.loginAsAnn();
		tap(R.id.add_session_btn);
		confirm();
		assertEquals("[302]", server.mySchedule("849", ConstantData.DEVICEID).toString());
	}

	/**
	 * Prev on the first day stays on 30-Mar. Three Next taps pass 31-Mar and reach 01-Apr, where
	 * the third tap stops, and that day's sessions show.
	 */
	@Test
	public void theDaysStopAtTheFirstAndLastDayAcrossTheMonthEnd() {
		AppRun.open(home, "schedule");
		settle();
		tap(R.id.btn_schd_prev);
		assertTrue(AppRun.screen().startsWith("Prev\n30-Mar-2012\n"));
		tap(R.id.btn_schd_next);
		tap(R.id.btn_schd_next);
		tap(R.id.btn_schd_next);
		assertTrue(AppRun.screen().startsWith("Prev\n01-Apr-2012\n"));
		assertShows("[Security Basics, Closing Keynote, Farewell Lunch]", R.id.schedule_list);
	}

	/**
	 * An empty password shows a toast and leaves the login page open.
	 */
	@Test
	public void blankLoginFieldsAreRefused() {
		AppRun.open(home, "schedule");
		settle();
		tap(R.id.schedule_my);
		LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class, AppRun.nextStarted()).setup().get();
		AppRun.login(page.getWindow().getDecorView(), "ann.lee@example.org", "");
		assertEquals("Field Can not be Blanked", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	/**
	 * Uses the login form shown inside the speaker screen. It has the same forgot-password and
	 * register links, reports a wrong code with a toast, and after the real code shows Send
	 * Message and saves the login.
	 */
	@Test
	public void theInScreenLoginRefusesAWrongCodeWithAClosableMessageThenOpensSendMessage() {
		AppRun.open(home, "schedule");
		settle();
		tapRow(R.id.schedule_list, "Opening Keynote");
		tapRow(R.id.session_speakers_list, "Fischer, Dana");
		tap(R.id.sendMessageButton);
		withText(GridHome.frmlayout, "Forgot password?").performClick();
		assertEquals(ConstantData.BASE_URL + "events/forgotPassword.php?event_id=849", urlLoadedBy(AppRun.nextStarted()));
		tap(R.id.loginRegisterationBtn);
		assertEquals(ConstantData.BASE_URL + "events/register.php?event_id=849&app=iphone", urlLoadedBy(AppRun.nextStarted()));
		AppRun.login(GridHome.frmlayout, "ann.lee@example.org", "WRONG");
		assertTrue(AppRun.waitFor(() -> "Username and password is wrong.".equals(ShadowToast.getTextOfLatestToast())));
		// settle waits until the failed request's spinner has closed before the second attempt.
		settle();
		assertNull(loginMarker());
		AppRun.login(GridHome.frmlayout, "ann.lee@example.org", "ANN501");
		assertTrue(AppRun.waitFor(() -> AppRun.screen().contains("Send Message")));
		assertTrue(loginMarker().contains("\"attendee_id\":\"501\""));
	}
}
