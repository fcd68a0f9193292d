/*
 * Tests the maps section and the links on map pages. It covers opening a map from the maps list or
 * from a schedule resource link, and saving the map's files to external storage and loading them
 * from there offline. It also follows in-page links to session lists, session and speaker details,
 * dial and PDF intents, and checks the toast for a link with no sessions. Robolectric records
 * started activities without creating them, so start builds each one from its intent. stop sets
 * ConstantData.isConnected back to true because goOffline changes it for the whole app.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
	/**
	 * Base URL of the stub server's map pages; the expected URLs in these tests are built from it.
	 */
	static final String MAPS = ConstantData.BASE_URL + "conf/v1/main/maps/";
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
		ConstantData.isConnected = true;
	}

	/** Taps the first map of the shown maps list. */
	private Intent tapMap() {
		ListView list = (ListView) GridHome.frmlayout.findViewById(R.id.mapList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return AppRun.nextStarted();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T start(Intent intent) throws Exception {
		// The intent's component class name decides which activity is built. The cast to T is
		// unchecked, so a caller expecting the wrong type fails at its assignment.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private static String loaded(MapWebActivity map) {
		return shadowOf((WebView) map.findViewById(R.id.mapsimage)).getLastLoadedUrl();
	}

	/** The map page's link to that URL, as the page's WebView hands it to the app. */
	private static void follow(MapWebActivity map, String url) {
		WebView view = (WebView) map.findViewById(R.id.mapsimage);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	private static String screen(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView()).replace('\n', '|');
	}

	/** The shown list row under root showing that text, or null. */
	private static View row(View root, String text) {
		// Hidden subtrees are skipped, so a row in a list that is no longer shown is not matched.
		if (root.getVisibility() != View.VISIBLE) return null;
		// Only laid-out children of a ListView are compared, and the first child whose text
		// contains the string wins. A short string therefore matches the first row holding it.
		if (root instanceof ListView)
			for (int i = 0; i < ((ListView) root).getChildCount(); i++)
				if (AppRun.texts(((ListView) root).getChildAt(i)).contains(text)) return ((ListView) root).getChildAt(i);
		View found = null;
		// The loop stops descending once a match is found. For a view that is not a group, the
		// loop body never runs.
		for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			found = row(((ViewGroup) root).getChildAt(i), text);
		return found;
	}

	/** Taps the list row showing that text, once it shows. */
	private static void tapRow(View root, String text) {
		assertTrue(text, AppRun.waitFor(() -> row(root, text) != null));
		View row = row(root, text);
		ListView list = (ListView) row.getParent();
		// A row with its own click listener is clicked directly. Otherwise the list item click is
		// used, with the row's position found from the row view.
		if (row.hasOnClickListeners()) row.performClick();
		else list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** From the dashboard: the section, the row showing that text, then the resource link showing that name. */
	private Intent link(String menu, String row, String name) {
		AppRun.open(home, menu);
		tapRow(GridHome.frmlayout, row);
		tapRow(GridHome.frmlayout, name);
		return AppRun.nextStarted();
	}

	/** The network drops; the app's connectivity listener tells the app. */
	private void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The broadcast makes the app's connectivity receiver read the now disconnected network.
		// The wait confirms that the static flag was flipped.
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppRun.waitFor(() -> !ConstantData.isConnected));
	}

	@Test
	public void mapsListShowsTheEventsMapsAndATapOpensItsUrl() throws Exception {
		AppRun.open(home, "maps");
		Intent map = tapMap();
		// The screen still shows the maps list, because the map activity is only recorded, not
		// created.
		assertEquals("Home|Maps|Conference Hall|", AppRun.screen().replace('\n', '|'));
		assertEquals(MapWebActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Conference Hall", map.getStringExtra("name"));
		assertEquals(MAPS + "hall_a.html", map.getStringExtra("mapUrl"));
		assertEquals("y", map.getStringExtra("mapintractive"));
		assertEquals(MAPS + "hall_a.html", loaded(start(map)));
	}

	@Test
	public void onlineTheMapFilesLandInItsFolderAndOfflineThePageLoadsFromThere() throws Exception {
		// External storage must be mounted for the map files to be saved. The folder name is the
		// page name followed by "MapFolder".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File folder = new File(Environment.getExternalStorageDirectory(), "hall_aMapFolder");
		AppRun.open(home, "maps");
		start(tapMap());
		assertTrue(AppRun.waitFor(() -> {
			// Each file is compared by length with the stub server's copy, so a file that is still
			// being written keeps the wait going.
			for (String f : new String[] { "hall_a.html", "hall_a.xml", "hall_a_bg.png", "hall_a_pin.png", "jquery.js" })
				if (new File(folder, f).length() != new File("stubs/server/files/maps", f).length()) return false;
			return true;
		}));
		goOffline();
		// Offline, the same tap loads the saved page through a file URL.
		assertEquals("file://" + folder + "/hall_a.html", loaded(start(tapMap())));
		// Going back returns to a fresh dashboard. From there, a schedule resource link also loads
		// the saved page and keeps its param query.
		home.onBackPressed();
		home = AppRun.dashboard(AppRun.nextStarted());
		assertEquals("file://" + folder + "/hall_a.html?param=101", loaded(start(link("schedule", "Opening Keynote", "Hall A on the map"))));
	}

	@Test
	public void aMapLinkListsItsSessionsAndASessionItsSpeakersAndASpeakerOnlyTheirSessions() throws Exception {
		AppRun.open(home, "maps");
		// This sessions link carries two session ids joined by "@", and the list shows those two
		// sessions.
		follow(start(tapMap()), MAPS + "sessions/102@203");
		MapSessionList list = start(AppRun.nextStarted());
		assertEquals("Back|Sessions|Mobile Apps in Practice|10:30AM - 12:00PM|Room 2|"
				+ "Panel: The Connected Conference|2:00PM - 3:00PM|Hall A|", screen(list));
		// Tapping the "Panel" row opens that session's details, which list its two speakers.
		tapRow(list.getWindow().getDecorView(), "Panel");
		MapSessionListDetails session = start(AppRun.nextStarted());
		assertTrue(screen(session), screen(session).contains("Panel: The Connected Conference|31 March,2012, 2:00PM - 3:00PM|Location:Hall A|"));
		assertEquals("Fischer, Dana|VP Product, Northwind|Patel, Raj|Security Engineer, Cloudy Co|",
				AppRun.texts(session.findViewById(R.id.session_speakers_list)).replace('\n', '|'));
		tapRow(session.getWindow().getDecorView(), "Fischer");
		MapSpeakerListDetails speaker = start(AppRun.nextStarted());
		ListView sessions = (ListView) speaker.findViewById(R.id.sessionsList);
		// Three sessions are listed for Fischer, and Closing Keynote is one of them.
		assertEquals(3, sessions.getAdapter().getCount());
		tapRow(speaker.getWindow().getDecorView(), "Closing Keynote");
		assertEquals("Closing Keynote", ((TextView) start(AppRun.nextStarted()).findViewById(R.id.session_name)).getText());
		// The session list activity is still alive, so it can be tapped again to open its other
		// session.
		tapRow(list.getWindow().getDecorView(), "Mobile Apps");
		assertEquals("Mobile Apps in Practice", ((TextView) start(AppRun.nextStarted()).findViewById(R.id.session_name)).getText());
	}

	@Test
	public void aSessionsResourceLinkOpensTheMapWithTheLinksNameAndUrl() throws Exception {
		Intent session = link("schedule", "Opening Keynote", "Hall A on the map");
		assertEquals(MapWebActivity.class.getName(), session.getComponent().getClassName());
		assertEquals("Hall A on the map", session.getStringExtra("name"));
		assertEquals(MAPS + "hall_a.html?param=101", session.getStringExtra("mapUrl"));
		// The param value from the link's URL is also passed separately in the MapParamId extra.
		assertEquals("101", session.getStringExtra("MapParamId"));
		assertEquals(MAPS + "hall_a.html?param=101", loaded(start(session)));
	}

	@Test
	public void mapPageLinksDialOpenPdfsOrSayNoSessionsAndAPdfMapOpensInTheViewer() throws Exception {
		Intent pdf = link("schedule", "Opening Keynote", "Keynote slides");
		assertEquals("http://docs.google.com/viewer?url=" + ConstantData.BASE_URL + "conf/v1/main/docs/keynote.pdf", loaded(start(pdf)));
		// Starts over from the splash to reach the maps list again.
		home = AppRun.startFromSplash();
		AppRun.open(home, "maps");
		MapWebActivity map = start(tapMap());
		// A tel: link starts a dial intent. A PDF link starts an intent whose data is the PDF URL.
		// A sessions link for an id with no sessions shows a toast and starts nothing.
		follow(map, "tel:+15125550100");
		assertEquals(Intent.ACTION_DIAL, AppRun.nextStarted().getAction());
		follow(map, ConstantData.BASE_URL + "conf/v1/main/docs/floorplan.pdf");
		assertEquals(ConstantData.BASE_URL + "conf/v1/main/docs/floorplan.pdf", AppRun.nextStarted().getDataString());
		follow(map, MAPS + "sessions/999");
		assertEquals("No Session are coming..", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());
	}
}
