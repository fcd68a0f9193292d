package torbevo.NC2012;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: runs the app from its launcher, prints GridHome's screen and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Not a check: it asserts nothing, and only prints the dashboard's texts and saves a
	 * screenshot.
	 */
	@Test
	public void start() throws Exception {
		AppRun.startServer();
		GridHome home = AppRun.startFromSplash();
		System.out.println("---- GridHome ----\n" + AppRun.texts(home.getWindow().getDecorView()));
		AppRun.png(home, "target/start.png");
		System.out.println("PNG: target/start.png");
	}
}
