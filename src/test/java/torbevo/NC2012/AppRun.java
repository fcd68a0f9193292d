package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URI;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConferenceServer;
import torbevo.NC2012.data.AttendeesData;
import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ReportData;
import torbevo.NC2012.data.ReportDataProcessor;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.SpeakerData;

/** Drives the app as Android would (the launcher, the splash delay, the Activity it starts) and holds the tests' shared steps. */
public class AppRun {

	/** As on Android, which has no image content handlers, URL.getContent() of a photo is its stream (the host JDK gives an AWT image source). */
	static {
		try {
			URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	/** The server stand-in on the port of the server setting. */
	public static ConferenceServer startServer() throws IOException {
		return ConferenceServer.start(URI.create(ConstantData.BASE_URL).getPort());
	}

	/** Starts SplashScreen, lets the splash finish, creates the Activity it starts and waits until GridHome has loaded. */
	public static GridHome startFromSplash() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return dashboard(nextStarted());
	}

	/** Creates the GridHome of that Intent and waits until it has loaded. */
	public static GridHome dashboard(Intent intent) {
		assertEquals(GridHome.class.getName(), intent.getComponent().getClassName());
		GridHome.myProgressDialog = null;
		GridHome home = Robolectric.buildActivity(GridHome.class, intent).setup().get();
		assertTrue(waitFor(() -> GridHome.myProgressDialog != null && !GridHome.myProgressDialog.isShowing()));
		return home;
	}

	/** Creates the Activity the app started last, which must be of that type. */
	public static <T extends Activity> T started(Class<T> type) {
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Fills in a login form (LoginPageActivity's or an in-screen one) and taps Login. */
	public static void login(View form, String email, String code) {
		((EditText) form.findViewById(R.id.userName)).setText(email);
		((EditText) form.findViewById(R.id.pwd)).setText(code);
		form.findViewById(R.id.loginBtn).performClick();
	}

	/** Logs Ann in on the LoginPageActivity the app just started. */
	public static void loginAsAnn() {
		LoginPageActivity page = started(LoginPageActivity.class);
		login(page.getWindow().getDecorView(), "ann.lee@example.org", "ANN501");
		assertTrue(waitFor(page::isFinishing));
	}

	/** Taps the dashboard item of that menu name, as a user would. */
	public static void open(GridHome home, String menuName) {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		for (int i = 0; i < GridHome.menuList.size(); i++)
			if (GridHome.menuList.get(i).getMenuName().equals(menuName))
				grid.performItemClick(grid.getChildAt(i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of that person (last name) or session (name), as a user would. */
	public static void tap(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if ((item instanceof SpeakerData && ((SpeakerData) item).getLast_name().equals(name))
					|| (item instanceof AttendeesData && ((AttendeesData) item).getLast_name().equals(name))
					|| (item instanceof ScheduleData && ((ScheduleData) item).getName().equals(name))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}

	/** The Intent of the Activity the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of the section GridHome shows. */
	public static String screen() {
		return texts(GridHome.frmlayout);
	}

	/** The REPORT_DATA rows the app wrote, as "action object event". */
	public static List<String> reports() {
		List<String> rows = new ArrayList<String>();
		ReportDataProcessor rdp = new ReportDataProcessor(RuntimeEnvironment.getApplication());
		for (ReportData r : rdp.new ReportDataHelper(RuntimeEnvironment.getApplication()).selectAll())
			rows.add(r.getAction() + " " + r.getObject_id() + " " + r.getEvent_id());
		return rows;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	/** The texts of the shown TextViews, in screen order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Writes a PNG of what the Activity's window shows (needs native graphics). */
	public static void png(android.app.Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
