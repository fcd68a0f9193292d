package torbevo.NC2012;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashRecordsLaunchThenStartsGridHome() {
		GridHome home = AppRun.startFromSplash();
		assertNotNull(home.findViewById(R.id.frmlayout));
		assertTrue(AppRun.reports().contains("APP_LAUNCH 849 849"));
	}
}
