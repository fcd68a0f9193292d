package torbevo.NC2012;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torbevo.NC2012.data.ReportData;
import torbevo.NC2012.data.ReportDataProcessor;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashRecordsLaunchThenStartsGridHome() {
		GridHome home = AppRun.startFromSplash();
		assertNotNull(home.findViewById(R.id.frmlayout));
		ReportDataProcessor rdp = new ReportDataProcessor(RuntimeEnvironment.getApplication());
		ArrayList<ReportData> rows = rdp.new ReportDataHelper(RuntimeEnvironment.getApplication()).selectAll();
		boolean launch = false;
		for (ReportData r : rows) launch |= "APP_LAUNCH".equals(r.getAction());
		assertTrue(launch);
	}
}
