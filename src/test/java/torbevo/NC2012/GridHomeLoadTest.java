/*
 * Checks that a splash start loads event 849's data from the stub server into GridHome's static
 * lists and theme fields. It also checks that a restart with the server stopped fills those
 * statics again from the cache, and that a changed version for one section downloads only that
 * section. Each test gets a fresh server from AppRun.startServer and stops it afterwards.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.SpeakerData;

@RunWith(RobolectricTestRunner.class)
public class GridHomeLoadTest {
	ConferenceServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A few of the data file's items, one per list, and the event's theme and menu. */
	private void assertEventLoaded() {
		// These counts match the stub server's data for event 849, so a change to that data means
		// changing these numbers.
		assertEquals("849", GridHome.eventList.get(GridHome.index).getEvent_id());
		assertEquals(10, GridHome.scheduleList.size());
		assertEquals(4, GridHome.speakerList.size());
		assertEquals(10, GridHome.attendeeList.size());
		assertEquals(3, GridHome.exhibitorList.size());
		assertEquals(4, GridHome.sponsorList.size());
		assertEquals(3, GridHome.sponsorTypes.length);
		assertEquals(3, GridHome.logisticsList.size());
		assertEquals(2, GridHome.surveyList.size());
		assertEquals(2, GridHome.liveTweetDataList.size());
		assertEquals(3, GridHome.alertsDataList.size());
		assertEquals(2, GridHome.BannerListElement.size());
		assertEquals("Conference Hall", GridHome.mapsList.get(0).getMapName());
		assertEquals("home", GridHome.menuList.get(0).getMenuName());
		// A header image must be set and the parsed background colour must be nonzero.
		assertTrue(GridHome.app_header_image_BD != null && GridHome.appBgColorCode != 0);
	}

	@Test
	public void loadsTheEventFromTheServer() {
		AppRun.startFromSplash();
		assertEventLoaded();
	}

	@Test
	public void detailsWithoutRegistrationRequiredKeepTheLoginFlag() {
		GridHome home = AppRun.startFromSplash();
		// The JSON holds only login_required, so the returned "y" can come from that field alone.
		assertEquals("y", home.getEventLoginFromJSON("{\"data\":[{\"login_required\":\"y\"}]}"));
	}

	@Test
	public void restartWithTheServerStoppedLoadsFromTheCache() {
		AppRun.startFromSplash();
		server.stop();
		// Clearing the speaker list and the event list stops the second start from reusing what is
		// left in the statics, so its data must come from the cache.
		GridHome.speakerList = new ArrayList<SpeakerData>();
		GridHome.eventList = null;
		AppRun.startFromSplash();
		assertEventLoaded();
	}

	@Test
	public void aChangedSectionVersionDownloadsThatSectionOnly() throws Exception {
		AppRun.startFromSplash();
		server.setVersion("849", "speaker", "9");
		AppRun.startFromSplash();
		// Speakers are fetched on both starts because their version changed, while sessions are
		// fetched only on the first start.
		assertEquals(2, server.hits("speakers.php"));
		assertEquals(1, server.hits("sessions.php"));
	}
}
