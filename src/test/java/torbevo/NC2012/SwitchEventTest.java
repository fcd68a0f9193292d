/*
 * Tests switching the dashboard between an organisation's events through EventList, against the
 * stub server. switchEvent taps the switch button, waits for the list's adapter and idles the main
 * looper. choose taps a row and, once EventList finishes, returns the next started intent. stop()
 * restores ConstantData.ORG_Id and isConnected, which the offline test changes, before stopping
 * the server.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;

@RunWith(RobolectricTestRunner.class)
public class SwitchEventTest {
	ConferenceServer server;
	GridHome home;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		home = AppRun.startFromSplash();
	}

	@After
	public void stop() {
		ConstantData.ORG_Id = "1";
		ConstantData.isConnected = true;
		server.stop();
	}

	/** Taps the dashboard's switch-event button and opens the EventList it starts, once its list is set. */
	private EventList switchEvent(GridHome from) {
		from.findViewById(R.id.switchEvent).performClick();
		EventList list = AppRun.started(EventList.class);
		assertTrue(AppRun.waitFor(() -> ((ListView) list.findViewById(R.id.lstEvent)).getAdapter() != null));
		// Idling runs the posted work on the main looper before callers read the list's child
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Taps row i and returns the Activity EventListHandler starts. */
	private Intent choose(EventList list, int i) {
		ListView rows = (ListView) list.findViewById(R.id.lstEvent);
		// Position and id both take i, the child index, which equals the adapter position while
		// row 0 is the first child.
		rows.performItemClick(rows.getChildAt(i), i, i);
		assertTrue(AppRun.waitFor(list::isFinishing));
		return AppRun.nextStarted();
	}


	private String header(GridHome gh) {
		return ((TextView) gh.findViewById(R.id.headerText)).getText().toString();
	}

	/**
	 * Both events of organisation 1 are listed with dates and city. Back returns to the Annual
	 * Summit dashboard.
	 */
	@Test
	public void listsTheOrganisationsEventsAndBackReturnsToTheDashboard() {
		EventList list = switchEvent(home);
		String rows = AppRun.texts(list.findViewById(R.id.lstEvent));
		assertTrue(rows, rows.contains("Example Annual Summit\n2012-03-30 08:00:00 - 2012-04-01 18:00:00, Austin"));
		assertTrue(rows, rows.contains("Example Regional Meetup\n2012-05-12 09:00:00 - 2012-05-12 17:00:00, Portland"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.event_back_btn).getVisibility());
		list.onBackPressed();
		assertEquals("Example Annual Summit", header(AppRun.dashboard(AppRun.nextStarted())));
	}

	/**
	 * Row 1, event 850, goes through LoginPageActivity with registration_required "y", and after
	 * Leo's login its dashboard has 5 menu entries. A restart keeps event 850, and choosing row 0
	 * brings back the Summit with 14 entries.
	 */
	@Test
	public void choosingAnEventOpensItsDashboardAfterItsLoginAndARestartKeepsIt() {
		Intent login = choose(switchEvent(home), 1);
		assertEquals(LoginPageActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("y", login.getStringExtra("registration_required"));
		LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class, login).setup().get();
		AppRun.login(page.getWindow().getDecorView(), "leo.novak@example.org", "LEO602");
		assertTrue(AppRun.waitFor(page::isFinishing));
		assertEquals("Example Regional Meetup", header(AppRun.dashboard(AppRun.nextStarted())));
		assertEquals(5, GridHome.menuList.size());

		GridHome again = AppRun.startFromSplash();
		assertEquals("Example Regional Meetup", header(again));
		assertEquals("850", GridHome.eventList.get(GridHome.index).getEvent_id());

		GridHome back = AppRun.dashboard(choose(switchEvent(again), 0));
		assertEquals("Example Annual Summit", header(back));
		assertEquals(14, GridHome.menuList.size());
	}

	/**
	 * Offline, the earlier list still shows along with the connection warning. Then, online with
	 * organisation 9 and mLastEventList cleared, the list is empty and No Record Found is shown.
	 */
	@Test
	public void offlineShowsTheLastListAndTheConnectionMessageAndNoEventsSaysNoRecordFound() {
		ConstantData.isConnected = false;
		EventList list = switchEvent(home);
		assertTrue(AppRun.texts(list.findViewById(R.id.lstEvent)).contains("Example Annual Summit"));
		assertEquals(" Some features of the app may not be available!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ConstantData.isConnected = true;
		ConstantData.ORG_Id = "9";
		home.getSharedPreferences("mLastEventList", 0).edit().clear().commit();
		list = switchEvent(home);
		assertEquals(0, ((ListView) list.findViewById(R.id.lstEvent)).getAdapter().getCount());
		assertEquals("No Record Found!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
