package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.ConstantData;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	ConferenceServer server;
	GridHome home;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		home = AppRun.startFromSplash();
	}

	@After
	public void stop() {
		// These statics outlive a single test. Setting them back to event 849 keeps a test that
		// moved to another event from changing the event the next splash start opens.
		ConstantData.EVENT_Id = "849";
		ConstantData.EVENT_NAME = "Example Annual Summit";
		server.stop();
	}

	@Test
	public void listsTheMenuInOrderWithDisplayNames() {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String[] names = { "Home", "Schedule", "Speakers", "Attendees", "Exhibitors", "Sponsors", "Logistics", "Alerts",
				"Live", "Surveys", "Messages", "Maps", "About", "Social" };
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridText)).getText());
	}

	@Test
	public void homeShowsTheEventAndItsWholeAddress() {
		AppRun.open(home, "home");
		String screen = AppRun.screen();
		assertTrue(screen.contains("Example Annual Summit"));
		assertTrue(screen.contains("500 Main Street Austin, TX 78701, USA"));
	}

	@Test
	public void homeOfAnEventWithNoDescriptionOpensItsFirstSponsor() {
		// Saved as the last visit, event 850 is what the following splash start opens instead of
		// 849.
		home.getSharedPreferences("LAST_VISIT_SHARE", 0).edit().putString("EVENT_ID", "850")
				.putString("EVENT_NAME", "Example Regional Meetup").commit();
		home = AppRun.startFromSplash();
		// With a description, Riverside Books sits at row 5. Emptying it drops the Description
		// heading and text rows, which puts the first sponsor at row 3.
		GridHome.eventList.get(GridHome.index).setDescription("");
		AppRun.open(home, "home");
		((ListView) GridHome.frmlayout.findViewById(R.id.exlist1)).performItemClick(null, 3, 3);
		TextView sponsor = (TextView) GridHome.frmlayout.findViewById(R.id.sponsor_info_name);
		assertEquals("Riverside Books", sponsor == null ? null : sponsor.getText().toString());
	}

	@Test
	public void homeMapButtonCentresOnTheEvent() {
		AppRun.open(home, "home");
		GridHome.frmlayout.findViewById(R.id.home_map).performClick();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, AppRun.nextStarted()).setup().get();
		MapView view = (MapView) map.findViewById(R.id.mapview);
		// E6 values are degrees times 1,000,000, so 30267200 is 30.2672 and -97743100 is -97.7431.
		assertEquals(30267200, view.getMapCenter().getLatitudeE6());
		assertEquals(-97743100, view.getMapCenter().getLongitudeE6());
	}

	@Test
	public void bannerTapOpensItsGotoUrlAndRecordsTheClick() {
		AppRun.open(home, "home");
		// Runs the main looper's work due within two seconds, so the banner is in place before it
		// is touched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Only ACTION_DOWN is sent, with no UP, so the banner must react to the press itself.
		GridHome.frmlayout.findViewById(R.id.bannerImageViewId)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent banner = AppRun.nextStarted();
		assertEquals(SettingClassActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://www.northwind.example/", banner.getStringExtra("bannerGotoUrl"));
		assertTrue(AppRun.reports().toString().contains("AD_CLICK"));
	}

	@Test
	public void aboutOpensAndItsDashboardButtonReturns() {
		AppRun.open(home, "about");
		About about = Robolectric.buildActivity(About.class, AppRun.nextStarted()).setup().get();
		about.findViewById(R.id.abt_eventListBtn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backOnASectionReturnsToTheDashboardAndOnTheDashboardLeaves() {
		AppRun.open(home, "speakers");
		home.onBackPressed();
		// Back on a section starts the dashboard again rather than finishing it.
		assertEquals(GridHome.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		GridHome again = AppRun.startFromSplash();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// A null here means leaving the dashboard started nothing.
		assertNull(AppRun.nextStarted());
	}
}
