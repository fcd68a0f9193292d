/*
 * Drives the exhibitors and sponsors sections under Robolectric against a stub conference server.
 * It checks list rows, search results, detail screens, the website WebView, the video player, the
 * map links and the usage reports sent to the server. Each test starts the server and switches the
 * shared ConstantData event id and name to event 849; stop puts back the values saved at
 * construction, so those statics do not leak into other test classes. The helpers reach views
 * through the static GridHome.frmlayout, which the tests treat as the container of the current
 * section screen.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ExhibitorData;
import torbevo.NC2012.data.InteractiveMapActivtiy;
import torbevo.NC2012.data.SponsorData;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorSponsorTest {
	ConferenceServer server;
	/**
	 * These are captured when the test object is constructed, before start overwrites them. JUnit
	 * builds a new instance for each test method, so each test restores the values it saw when it
	 * was created.
	 */
	String eventId = ConstantData.EVENT_Id, eventName = ConstantData.EVENT_NAME;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		// Event 849 is the event that the stub server's data and the report assertions below
		// expect.
		ConstantData.EVENT_Id = "849";
		ConstantData.EVENT_NAME = "Example Annual Summit";
	}

	@After
	public void stop() {
		server.stop();
		ConstantData.EVENT_Id = eventId;
		ConstantData.EVENT_NAME = eventName;
	}

	private String host() {
		// Strips one trailing slash so that appended paths such as "/favicon.ico" do not produce a
		// double slash.
		return ConstantData.BASE_URL.replaceAll("/$", "");
	}

	private ListView list(int id) {
		return (ListView) GridHome.frmlayout.findViewById(id);
	}

	/** Taps row pos of the list shown, then lets the posted work run. */
	private void tap(ListView list, int pos) {
		// The row view comes from the adapter rather than from a laid-out child, so rows beyond
		// those on screen can still be tapped. The position is passed as both the position and the
		// id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AppRun.waitFor(() -> true);
	}

	private void click(int id) {
		GridHome.frmlayout.findViewById(id).performClick();
		// Used after every click so that work posted by the click has run before the next lookup
		// in frmlayout.
		AppRun.waitFor(() -> true);
	}

	private String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Flattens each adapter row to one line and joins the rows with '|'. A header row "A"
		// therefore comes before its item, and that item's two lines are joined by a space, as in
		// "A|Acme Devices Booth:12|".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppRun.texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('|');
		return sb.toString();
	}

	/** Types into the search field; the filter runs on its own thread and then shows the list of that id. */
	private void search(String text, int listId) {
		((EditText) GridHome.frmlayout.findViewById(R.id.exhibitor_filter_edtTxt)).setText(text);
		// The filter's result arrives later, so this waits for the target list id to appear.
		// Searching for "" waits for the full list id again.
		AppRun.waitFor(() -> GridHome.frmlayout.findViewById(listId) != null);
	}

	private String loaded(int webViewId) {
		return shadowOf((WebView) GridHome.frmlayout.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** The page finishes (twice, as on a redirect), then loads one more resource: no dialog stays up. */
	private void finishPage(WebView view) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		// A resource load after the page has finished must not reopen a dialog. If it did, the
		// loop below would find that dialog still showing.
		client.onLoadResource(view, host() + "/favicon.ico");
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertTrue(!d.isShowing());
	}

	/** The detail's first resource link opens the interactive map with the link's name and URL. */
	private void assertFirstLinkOpensTheMap(String name) {
		// Row 0 of the detail's resources list. Both the exhibitor and the sponsor tests expect it
		// to point at the same hall map page.
		tap(list(R.id.exhibitor_resoucrec_list), 0);
		Intent map = AppRun.nextStarted();
		assertEquals("torbevo.NC2012.data.InteractiveMapActivtiy", map.getComponent().getClassName());
		assertEquals(name, map.getStringExtra("name"));
		assertEquals(host() + "/conf/v1/main/maps/hall_a.html", map.getStringExtra("mapUrl"));
		// Starts the map activity from the captured intent and runs the same finish sequence, so
		// the map screen's dialogs are checked as well.
		finishPage((WebView) Robolectric.buildActivity(InteractiveMapActivtiy.class, map).setup().get().findViewById(R.id.exb_webview));
	}

	@Test
	public void exhibitorsByInitialSearchAndDetailWithBoothLinksAndWebsite() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "exhibitors");
		// Rows come grouped under initial-letter headers, and the side index lists the same
		// letters, one per line.
		assertEquals("A|Acme Devices Booth:12|B|Bright Labs Booth:14|C|Cloudy Co Booth:20|", rows(list(R.id.exhibitorList)));
		assertEquals("A\nB\nC\n", AppRun.texts(GridHome.frmlayout.findViewById(R.id.sideIndex)));

		for (ExhibitorData e : GridHome.exhibitorList)
			if (e.getName().equals("Cloudy Co")) e.setWeburl("www.cloudy.example/");
		search("cl", R.id.exhibitorSearchList);
		// The search list starts with a "Searched Results" header, so the match is at position 1,
		// not 0.
		assertEquals("Searched Results|Cloudy Co Booth:20|", rows(list(R.id.exhibitorSearchList)));
		tap(list(R.id.exhibitorSearchList), 1);
		assertTrue(AppRun.screen(), AppRun.screen().contains("Cloudy Co\nBooth:20\nWebsite\nDescription\nHosting for event data.\n"));
		click(R.id.exb_web_btn);
		assertEquals("http://www.cloudy.example/", loaded(R.id.exb_webview));
		finishPage((WebView) GridHome.frmlayout.findViewById(R.id.exb_webview));

		// Backs out of the website and the detail, then clears the filter so the full list
		// returns. Position 1 in that list is Acme Devices, right after the "A" header.
		click(R.id.exb_webview__back_btn);
		click(R.id.exb_back_btn);
		search("", R.id.exhibitorList);
		tap(list(R.id.exhibitorList), 1);
		assertTrue(AppRun.screen(), AppRun.screen().contains("Acme Devices\nBooth:12\nWebsite\nDescription\nRugged tablets for event staff.\n"));
		assertFirstLinkOpensTheMap("Booth 12 on the map");
		click(R.id.exb_web_btn);
		assertEquals("http://www.acme-devices.example/", loaded(R.id.exb_webview));
		finishPage((WebView) GridHome.frmlayout.findViewById(R.id.exb_webview));
		String reports = AppRun.reports().toString();
		assertTrue(reports, reports.contains("EXHIBITOR_LIST_VIEW 849 849") && reports.contains("EXHIBITOR_DETAIL_VIEW")
				&& reports.contains("EXHIBITOR_WEBSITE_CLICK"));
	}

	/** The video's first "Loading" dialog stayed up after the video was ready. */
	@Test
	public void exhibitorVideoPlaysAndEveryDialogCloses() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "exhibitors");
		// Position 3 is Bright Labs, which comes after the A header, Acme Devices and the B
		// header. Its website button shows a VideoView instead of a web page.
		tap(list(R.id.exhibitorList), 3);
		click(R.id.exb_web_btn);
		VideoView video = (VideoView) GridHome.frmlayout.findViewById(R.id.videoview);
		assertEquals(host() + "/conf/v1/main/docs/welcome.mp4", shadowOf(video).getVideoURIString());
		// The test fires the prepared callback itself. After that the video must be started, and
		// no dialog may still be showing.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertTrue(!d.isShowing());
	}

	@Test
	public void sponsorsByTypeSearchAndDetailOpensTheWebsite() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "sponsors");
		// Sponsors are grouped under the type headers Gold, Silver and Media, in that order.
		assertEquals("Gold|Globex|Northwind|Silver|Initech|Media|Daily Planet|", rows(list(R.id.exhibitorList)));

		for (SponsorData sp : GridHome.sponsorList)
			if (sp.getName().equals("Daily Planet")) sp.setWeburl("www.dailyplanet.example/");
		search("plan", R.id.exhibitorSearchList);
		assertEquals("Searched Results|Daily Planet|", rows(list(R.id.exhibitorSearchList)));
		tap(list(R.id.exhibitorSearchList), 1);
		assertTrue(AppRun.screen(), AppRun.screen().contains("Daily Planet\nMedia\nWebsite\nDescription\nMedia partner.\n"));
		click(R.id.exb_web_btn);
		assertEquals("http://www.dailyplanet.example/", loaded(R.id.exb_webview));
		finishPage((WebView) GridHome.frmlayout.findViewById(R.id.exb_webview));

		click(R.id.exb_webview__back_btn);
		click(R.id.exb_back_btn);
		search("", R.id.exhibitorList);
		// Position 2 is Northwind: the Gold header is at 0 and Globex is at 1.
		tap(list(R.id.exhibitorList), 2);
		assertTrue(AppRun.screen(), AppRun.screen().contains("Northwind\nGold\nWebsite\nDescription\nGold sponsor.\n"));
		assertFirstLinkOpensTheMap("Northwind lounge");
		click(R.id.exb_web_btn);
		assertEquals("http://www.northwind.example/", loaded(R.id.exb_webview));
		finishPage((WebView) GridHome.frmlayout.findViewById(R.id.exb_webview));
		String reports = AppRun.reports().toString();
		assertTrue(reports, reports.contains("SPONSOR_LIST_VIEW 849 849") && reports.contains("SPONSOR_DETAIL_VIEW 1 849")
				&& reports.contains("SPONSOR_WEBSITE_CLICK 1 849"));
	}

	/** Event 850's menu has no sponsors item, so Home lists its sponsors by type. */
	@Test
	public void homeSponsorRowsOpenTheSponsorAndItsWebsite() {
		// Set after start so that this test alone runs against event 850. stop still restores the
		// values captured at construction.
		ConstantData.EVENT_Id = "850";
		ConstantData.EVENT_NAME = "Example Regional Meetup";
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "home");
		ListView list = list(R.id.exlist1);
		// Only the tail of the home list is checked: the event description, then the Community
		// type header and its one sponsor.
		assertTrue(rows(list), rows(list).endsWith("|Description|A one-day meetup for the local community.|Community|Riverside Books|"));
		// Position 5 is expected to be the Riverside Books row at the end of that list.
		tap(list, 5);
		assertEquals("Back\nSponsor\nRiverside Books\nVisit Website\n", AppRun.screen());
		click(R.id.goToWebSite);
		// The website screen puts the sponsor's name in its header and loads the URL into its own
		// sponsor_webview, not exb_webview.
		assertEquals("Riverside Books", ((TextView) GridHome.frmlayout.findViewById(R.id.headerText)).getText().toString());
		assertEquals("http://www.riverside-books.example/", loaded(R.id.sponsor_webview));
	}
}
