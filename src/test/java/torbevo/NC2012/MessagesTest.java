/*
 * Tests the messaging screens for attendee Ann against the stub server. It covers the inbox and
 * sent tabs, the dashboard badge, the order of messages in a thread, marking a thread read when it
 * is left, and replying from a thread. loggedInAsAnn logs in through the Messages item and then
 * starts again from the splash with LoginPageActivity's cookie statics cleared. Later screens
 * therefore depend on what the login stored rather than on those statics. What the app sent is
 * checked by reading the server's state back through server.messages().
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConferenceServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	ConferenceServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Logs Ann in from the Messages item, then restarts the app as a new start would (no login statics left). */
	private GridHome loggedInAsAnn() {
		GridHome home = AppRun.startFromSplash();
		AppRun.open(home, "messages");
		AppRun.loginAsAnn();
		// Clearing these three statics makes the second start restore the login from storage, as
		// it would after a real restart.
		LoginPageActivity.cookies_attId = LoginPageActivity.cookies_EventId = LoginPageActivity.cookies_ORGId = null;
		return AppRun.startFromSplash();
	}

	/** Opens Messages from the dashboard and taps a tab; waits for its rows. */
	private MessagesActivity tab(GridHome home, int tab) {
		AppRun.open(home, "messages");
		MessagesActivity messages = AppRun.started(MessagesActivity.class);
		messages.findViewById(tab).performClick();
		ListView list = (ListView) messages.findViewById(R.id.messageList);
		// A tab's rows arrive after a server call, so this waits for at least one row.
		AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return messages;
	}

	private String rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppRun.texts(list.getAdapter().getView(i, null, list)).replace('\n', '|')).append('\n');
		return sb.toString();
	}

	private MessagesDetailsActivity openThread(MessagesActivity messages, int row) {
		ListView list = (ListView) messages.findViewById(R.id.messageList);
		// A null view is passed, so this works only if the activity's listener uses the position
		// alone.
		list.performItemClick(null, row, row);
		return AppRun.started(MessagesDetailsActivity.class);
	}

	private JSONObject message(String id) throws Exception {
		// Returns the first stored message with that id, or null when the server has none.
		for (JSONObject m : server.messages())
			if (m.getString("message_id").equals(id)) return m;
		return null;
	}

	@Test
	public void inboxAndSentListAnnsThreadsAndTheDashboardShowsHerUnreadCount() throws Exception {
		GridHome home = loggedInAsAnn();
		// Reads the alertCount badge of the dashboard grid's eleventh cell.
		TextView badge = (TextView) ((android.widget.GridView) home.findViewById(R.id.gridview)).getChildAt(10).findViewById(R.id.alertCount);
		assertEquals("2", badge.getText().toString());
		MessagesActivity messages = tab(home, R.id.inboxMessageButton);
		assertEquals("Lee Ann|2012-03-31 08:30:00|Workshop question|Do we need a laptop for the Offline Sync workshop?|\n"
				+ "Fischer Dana|2012-03-30 15:00:00|Keynote slides|The slides are linked from the Opening Keynote session.|\n"
				+ "Carter Ben|2012-03-30 11:10:00|Lunch?|Great, I will bring Carl.|\n", rows(messages, R.id.messageList));
		// The sent-messages button switches to the Sent tab. Its last row is the earliest message
		// of the "Lunch?" thread.
		messages.findViewById(R.id.sendMessageButton).performClick();
		AppRun.waitFor(() -> rows(messages, R.id.messageList).contains("Shall we"));
		assertTrue(rows(messages, R.id.messageList).endsWith("Carter Ben|2012-03-30 11:00:00|Lunch?|Shall we meet for lunch after the workshop?|\n"));
	}

	@Test
	public void leavingAnUnreadThreadMarksItRead() throws Exception {
		MessagesActivity messages = tab(loggedInAsAnn(), R.id.inboxMessageButton);
		// Row 2 of the inbox is the "Lunch?" thread with Ben Carter.
		MessagesDetailsActivity thread = openThread(messages, 2);
		String shown = rows(thread, R.id.messageDetailsList);
		// The thread shows its messages oldest first.
		assertTrue(shown, shown.indexOf("Shall we meet") < shown.indexOf("Sure, see you") && shown.indexOf("Sure, see you") < shown.indexOf("I will bring Carl"));
		assertEquals("1", message("9003").getString("is_unread"));
		// The thread is marked read when it is left, not when it is opened, so the flag stays "1"
		// until the back press.
		thread.onBackPressed();
		assertTrue(AppRun.waitFor(() -> thread.isFinishing()));
		assertEquals("0", message("9003").getString("is_unread"));
	}

	@Test
	public void aReplyFromTheThreadIsStoredAndShownInTheThread() throws Exception {
		MessagesActivity messages = tab(loggedInAsAnn(), R.id.inboxMessageButton);
		MessagesDetailsActivity thread = openThread(messages, 2);
		// The reply box reacts to a touch-down, not a click, so a raw ACTION_DOWN event is
		// dispatched.
		thread.findViewById(R.id.sentId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MessagesReplyActivity reply = AppRun.started(MessagesReplyActivity.class);
		assertEquals("Ben Carter", ((TextView) reply.findViewById(R.id.attNameTextId)).getText().toString());
		((EditText) reply.findViewById(R.id.messageEditTextId)).setText("Carl is welcome.");
		reply.findViewById(R.id.sendMessageSendBtn).performClick();
		assertTrue(AppRun.waitFor(() -> reply.isFinishing()));
		assertEquals("Message has been Sent", ShadowToast.getTextOfLatestToast());
		List<JSONObject> all = server.messages();
		// The newest stored message must belong to thread 77, sent by 501 to 502, with the typed
		// text.
		JSONObject sent = all.get(all.size() - 1);
		assertEquals("77 501 502 Carl is welcome.", sent.getString("thread_id") + " " + sent.getString("sender_id") + " "
				+ sent.getString("receiver_id") + " " + sent.getString("content"));
		// The thread screen shown after sending must include the reply.
		assertTrue(rows(AppRun.started(MessagesDetailsActivity.class), R.id.messageDetailsList).contains("Carl is welcome."));
	}

	/** After leaving a thread its reply box still opens a reply, and a Sent-tab reply to Ann's own thread goes to its receiver. */
	@Test
	public void sentTabReplyAfterLeavingTheThreadGoesToTheOtherPerson() throws Exception {
		MessagesActivity messages = tab(loggedInAsAnn(), R.id.sendMessageButton);
		// Opening and leaving the thread once first checks that the reply box still works when the
		// thread is opened a second time.
		openThread(messages, 0).onBackPressed();
		MessagesDetailsActivity thread = openThread(messages, 0);
		thread.findViewById(R.id.sentId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent reply = AppRun.nextStarted();
		// The reply is addressed to the other person in Ann's own sent thread, with that person's
		// name and receiver id passed as extras.
		assertEquals("Omar Haddad 504", reply.getStringExtra("name") + " " + reply.getStringExtra("reciver_id"));
	}
}
