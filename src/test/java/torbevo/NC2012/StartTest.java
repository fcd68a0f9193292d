/*
 * Launches from the splash under the Phone application. It checks that GridHome's frame layout
 * exists and an APP_LAUNCH report for event 849 was recorded. It also checks that the report rows
 * in ReportDataProcessor.rdl carry the phone's IMEI, and that selectAll through the database
 * helper returns as many rows as that list.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import torbevo.NC2012.data.ReportDataProcessor;

@RunWith(RobolectricTestRunner.class)
@Config(application = SocialTrackingTest.Phone.class)
public class StartTest {
	@Test
	public void splashRecordsLaunchThenStartsGridHome() {
		GridHome home = AppRun.startFromSplash();
		assertNotNull(home.findViewById(R.id.frmlayout));
		assertTrue(AppRun.reports().contains("APP_LAUNCH 849 849"));
		// the rows keep the device id, and reading them again gives each once
		int rows = ReportDataProcessor.rdl.size();
		assertEquals(SocialTrackingTest.IMEI, ReportDataProcessor.rdl.get(0).getDevice_id());
		assertEquals(rows, new ReportDataProcessor(home).new ReportDataHelper(home).selectAll().size());
	}
}
