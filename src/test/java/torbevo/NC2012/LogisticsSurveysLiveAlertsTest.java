/*
 * Exercises the logistics, surveys, live feed and alerts sections after a splash start against a
 * stub server that start sets up fresh for each test. Rows are tapped through their laid-out
 * children, and web content is checked through the last URL loaded into the shared exb_webview.
 * The alerts test ties together the list's unread marks, the alert dialog, the server's record of
 * read alerts and the dashboard's Alerts badge across two reads.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.InteractiveMapActivtiy;

@RunWith(RobolectricTestRunner.class)
public class LogisticsSurveysLiveAlertsTest {
	/**
	 * The stub server's document folder. PDFs under it are expected to be opened wrapped in the
	 * Google Docs viewer URL.
	 */
	static final String DOCS = ConstantData.SERVER_URL + "docs/";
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

	/** Taps the row at that position of the section's list. */
	private void tap(int listId, int position) {
		ListView list = (ListView) GridHome.frmlayout.findViewById(listId);
		// getChildAt needs the list to be laid out, so only on-screen rows can be tapped this way.
		// The position also serves as the id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private String shownUrl() {
		return shadowOf((WebView) GridHome.frmlayout.findViewById(R.id.exb_webview)).getLastLoadedUrl();
	}

	@Test
	public void logisticsListsItsItemsAndOpensAPdfInTheViewer() {
		AppRun.open(home, "logistics");
		assertTrue(AppRun.screen().contains("Venue guide\nFloor plan (PDF)\nWelcome video\n"));
		assertTrue(AppRun.reports().toString().contains("LOGISTICS_LIST_VIEW"));
		tap(R.id.logisticsList, 1);
		// Row 1 is the floor plan PDF, which opens through the docs viewer rather than directly.
		assertEquals("http://docs.google.com/viewer?url=" + DOCS + "floorplan.pdf", shownUrl());
	}

	@Test
	public void aSurveyOpensItsPageAndBackWalksItsHistoryThenReturnsToTheList() {
		AppRun.open(home, "surveys");
		tap(R.id.surveyList, 0);
		WebView page = (WebView) GridHome.frmlayout.findViewById(R.id.exb_webview);
		assertEquals(DOCS + "survey_event.html", shownUrl());
		// Pushing each shown URL builds a two-entry history: the event survey first, then the
		// session survey loaded through the client's link handling.
		shadowOf(page).pushEntryToHistory(shownUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, DOCS + "survey_session.html");
		shadowOf(page).pushEntryToHistory(shownUrl());
		View back = GridHome.frmlayout.findViewById(R.id.exb_webview__back_btn);
		back.performClick();
		// The first back press steps back in the page's history. The second, with no history left,
		// returns to the survey list.
		assertEquals(DOCS + "survey_event.html", page.getOriginalUrl());
		back.performClick();
		assertTrue(AppRun.screen().contains("Event survey\nSession feedback\n"));
	}

	@Test
	public void theLiveFeedShowsEachItemWithItsSourceIconAndOpensIt() {
		AppRun.open(home, "live");
		ListView list = (ListView) GridHome.frmlayout.findViewById(R.id.liveList);
		// Row 0 must use drawable t and row 1 drawable f, matched by the resource id each drawable
		// was created from.
		int[] icons = { R.drawable.t, R.drawable.f };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.twitter_image);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Twitter #summit12\nFacebook page\n", AppRun.texts(list));
		assertTrue(AppRun.reports().toString().contains("LIVE_VIEW"));
		tap(R.id.liveList, 1);
		// Live items open in the same InteractiveMapActivtiy, carrying the item's title and its
		// link.
		Intent item = AppRun.nextStarted();
		assertEquals(InteractiveMapActivtiy.class.getName(), item.getComponent().getClassName());
		assertEquals("Facebook page", item.getStringExtra("name"));
		assertEquals("http://www.facebook.com/examplesummit", item.getStringExtra("mapUrl"));
	}

	/** The number of alerts in the list showing the unread mark. */
	private int unreadMarks() {
		// Counts laid-out rows only, so every alert must be on screen for the count to be
		// complete.
		ListView list = (ListView) GridHome.frmlayout.findViewById(R.id.alertList);
		int n = 0;
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.readUnreadImage).getVisibility() == View.VISIBLE) n++;
		return n;
	}

	/** Taps the alert row, checks its text in the dialog, presses Ok and goes back to the dashboard. */
	private void readAlert(int position, String alertId, String text) {
		ListView list = (ListView) GridHome.frmlayout.findViewById(R.id.alertList);
		list.getChildAt(position).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The Ok press reports the read later, so this waits until the server lists this alert id
		// as read for event 849 and this device.
		assertTrue(AppRun.waitFor(() -> server.alertReads("849", ConstantData.DEVICEID).contains(alertId)));
		GridHome.frmlayout.findViewById(R.id.alertBackBtn).performClick();
		// The one-element array lets the lambda hand out the started intent. The dashboard is
		// rebuilt from that intent so dashboardCount reads the new screen.
		Intent[] next = new Intent[1];
		assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextStarted()) != null));
		home = AppRun.dashboard(next[0]);
	}

	private String dashboardCount() {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		View alerts = grid.getChildAt(7);
		assertEquals("Alerts", ((TextView) alerts.findViewById(R.id.gridText)).getText());
		// A hidden badge reads as an empty string, not "0".
		return alerts.findViewById(R.id.alertLayout).getVisibility() == View.VISIBLE
				? ((TextView) alerts.findViewById(R.id.alertCount)).getText().toString() : "";
	}

	@Test
	public void readingAnAlertMarksItReadOnTheServerAndTheDashboardCountFallsByOne() {
		AppRun.open(home, "alerts");
		assertTrue(AppRun.screen().contains("Closing Keynote today at 11:00 in Hall A.\nApril 1 , 2012 at 8:00AM\n"));
		// Three alerts start unread. Reading alert 4 and then alert 3 drops the dashboard badge by
		// one each time, from 2 to 1.
		assertEquals(3, unreadMarks());
		readAlert(0, "4", "Closing Keynote today at 11:00 in Hall A.");
		assertEquals("2", dashboardCount());
		AppRun.open(home, "alerts");
		assertEquals(2, unreadMarks());
		readAlert(1, "3", "The Welcome Reception starts at 18:00 in the Foyer.");
		assertEquals("1", dashboardCount());
	}
}
