/*
 * Shows one message thread and lets the user reply to it or leave it. The thread id comes from the
 * launching intent, and the messages are looked up in GridHome.threadMapList. A touch on the reply
 * field opens MessagesReplyActivity with details from the thread's first message. Leaving by the
 * home button or back checks unreadParam: if it is "1", postData calls markmessagesread.php on a
 * worker thread using saved cookies, and the activity finishes once the response is handled on the
 * UI thread. The static fields thread_id, unreadParam, touchOnMsgReply, IsSend and
 * messageThreadList are shared across instances, so one screen's values carry into the next.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ImageLoader;
import torbevo.NC2012.data.MessageData;
import torbevo.NC2012.data.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class MessagesDetailsActivity extends Activity {

	Handler handler = new Handler();
	public ProgressDialog progress;
	/**
	 * Holds a reference to the list stored in the shared map, not a copy. onCreate assigns it,
	 * getView reassigns it, and item clicks index into it by position.
	 */
	public static ArrayList<MessageData> messageThreadList = new ArrayList<MessageData>();
	String url;
	String is_unread = "";
	/**
	 * Static, so thread_id survives between instances and can be reused when an intent carries no
	 * thread id. unreadParam set to "1" means the thread is marked read on exit; "0" and "" mean
	 * it is not.
	 */
	public static String thread_id, unreadParam;
	String msg_thread_id;
	public static boolean IsSend = false;
	public String readMessage = "";
	public static ArrayList<MessageData> readmessageList = new ArrayList<MessageData>();
	public Handler mHandler = null;
	/**
	 * Gates the reply launch and exit paths. It is set false once a reply is started or the screen
	 * begins to close, so later touch events on the reply field do nothing.
	 */
	public static boolean touchOnMsgReply = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_page);
		// Reset here because the static value may still be false from an earlier instance.
		touchOnMsgReply = true;

		ListView messageDetailsListView = (ListView) findViewById(R.id.messageDetailsList);

		/** For Setting Background color at runtime. **/
		View messageLayoutId = (View) findViewById(R.id.messageLayoutId);
		try {

			// Zero means no custom colour was chosen, so the layout's own background stays.
			if (GridHome.appBgColorCode != 0) {

				messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
			}

		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}

		// For Changing Header Nav Resource Image
		View messageHeaderId = (View) findViewById(R.id.messageHeaderId);
		try {
			if (!GridHome.app_header_image_BD.equals(null)) {
				messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		} catch (Exception e) {

		}

		// For Setting the Product Resource/Images For Home Button
		Button eventHome = (Button) findViewById(R.id.back_event_home);
		try {

			if (!GridHome.app_dashboard_button.equals(null)) {

				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
			}

		} catch (Exception e) {

		}

		// Mirrors onBackPressed, so both ways out of the screen mark an unread thread as read.
		eventHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null value is treated as "0" so the equals call below cannot throw.
				if (unreadParam == null) {
					unreadParam = "0";
				}
				try {
					if (unreadParam.equals("1")) {
						url = ConstantData.SERVER_URL+"markmessagesread.php?message_id=" + GridHome.msgId;
						Log.e("mark as read api...", url);

						if (GridHome.myProgressDialog != null) {
							if (GridHome.myProgressDialog.isShowing()) {
								GridHome.myProgressDialog.dismiss();
							}
						}
						// Stored in the GridHome static so that showMessage, and this code on its
						// next run, can dismiss whatever dialog is current.
						GridHome.myProgressDialog = ProgressDialog.show(MessagesDetailsActivity.this, "", "Please Wait...", true);
						// The request runs off the UI thread. Its result comes back through
						// handler, which was created with the activity on the UI thread, because
						// dialogs and finish must run there.
						new Thread() {
							public void run() {
								readMessage = postData(url, new ArrayList<NameValuePair>(0));
								Log.i("readMessage------>", "readMessage" + readMessage);
								handler.post(new Runnable() {

									public void run() {
										// Clearing both flags before finish stops a late touch
										// from opening a reply. It also keeps a later instance
										// from marking the thread read again unless a new intent
										// supplies "1".
										touchOnMsgReply = false;
										unreadParam = "";
										try {
											if (GridHome.myProgressDialog != null) {
												if (GridHome.myProgressDialog.isShowing()) {
													GridHome.myProgressDialog.dismiss();
												}
											}
										} catch (Exception e) {
										}
										finish();
										try {
											if (GridHome.myProgressDialog != null) {
												if (GridHome.myProgressDialog.isShowing()) {
													GridHome.myProgressDialog.dismiss();
												}
											}
										} catch (Exception e) {
										}
									}
								});
							}
						}.start();

					} else {
						touchOnMsgReply = false;
						finish();
					}
				} catch (Exception e) {
					Log.e("Exception on loading messagereadCount..", e.toString());
				}
			}
		});

		// Saves the previous instance's thread id before the intent overwrites it. For example, if
		// it was "12" and the new intent has no "thread_id" extra, thread_id becomes null and is
		// restored to "12" below.
		msg_thread_id = thread_id;

		Intent intent = getIntent();
		thread_id = intent.getStringExtra("thread_id");
		is_unread = intent.getStringExtra("isUnread");

		// Only a non-null extra overrides unreadParam, so otherwise the value left by an earlier
		// instance stays in effect.
		if (is_unread != null)
			unreadParam = is_unread;

		else if (is_unread == null)
			is_unread = "";

		EditText sentId = (EditText) findViewById(R.id.sentId);
		sentId.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Always returns false, so the EditText still gets the touch after a reply may
				// have been launched.
				if (touchOnMsgReply) {

					// In the inbox, the reply is addressed to the first message's sender.
					// Otherwise it goes to that message's receiver, and "name" carries the
					// receiver's name as well.
					if (GridHome.IsInbox) {

						Intent messagesReplyIntent = new Intent(MessagesDetailsActivity.this, MessagesReplyActivity.class);
						messagesReplyIntent.putExtra("name", GridHome.threadMapList.get(thread_id).get(0).getSender_first_name() + " " + GridHome.threadMapList.get(thread_id).get(0).getSender_last_name());
						messagesReplyIntent.putExtra("Recivername", GridHome.threadMapList.get(thread_id).get(0).getReceiver_first_name() + " " + GridHome.threadMapList.get(thread_id).get(0).getReceiver_last_name());
						messagesReplyIntent.putExtra("title", GridHome.threadMapList.get(thread_id).get(0).getTitle());
						messagesReplyIntent.putExtra("reciver_id", GridHome.threadMapList.get(thread_id).get(0).getSender_id());
						messagesReplyIntent.putExtra("datetime", GridHome.threadMapList.get(thread_id).get(0).getDatetime());
						messagesReplyIntent.putExtra("thread_id", thread_id);
						MessagesDetailsActivity.this.startActivity(messagesReplyIntent);
						IsSend = true;
						finish();

					} else {

						Intent messagesReplyIntent = new Intent(MessagesDetailsActivity.this, MessagesReplyActivity.class);
						messagesReplyIntent.putExtra("name", GridHome.threadMapList.get(thread_id).get(0).getReceiver_first_name() + " " + GridHome.threadMapList.get(thread_id).get(0).getReceiver_last_name());
						messagesReplyIntent.putExtra("Recivername", GridHome.threadMapList.get(thread_id).get(0).getReceiver_first_name() + " " + GridHome.threadMapList.get(thread_id).get(0).getReceiver_last_name());
						messagesReplyIntent.putExtra("title", GridHome.threadMapList.get(thread_id).get(0).getTitle());
						messagesReplyIntent.putExtra("reciver_id", GridHome.threadMapList.get(thread_id).get(0).getReceiver_id());
						messagesReplyIntent.putExtra("datetime", GridHome.threadMapList.get(thread_id).get(0).getDatetime());
						messagesReplyIntent.putExtra("thread_id", thread_id);
						MessagesDetailsActivity.this.startActivity(messagesReplyIntent);
						// A reply from outside the inbox sets unreadParam to "0", so no
						// mark-as-read request follows.
						IsSend = false;
						unreadParam = "0";
						finish();

					}

					touchOnMsgReply = false;

				}
				return false;
			}
		});
		// Falls back to the saved id when the intent had none.
		if (thread_id == null) {
			thread_id = msg_thread_id;
		}

		messageThreadList = GridHome.threadMapList.get(thread_id);
		MessagesDetailsAdapter messageDetailslistadpter = new MessagesDetailsAdapter(MessagesDetailsActivity.this, messageThreadList);
		messageDetailsListView.setAdapter(messageDetailslistadpter);
		messageDetailslistadpter.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(messageDetailsListView);

		// Shows the full content of the tapped message in a dialog. The OK button has no action of
		// its own and only closes the dialog.
		messageDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					AlertDialog.Builder adialog = new AlertDialog.Builder(MessagesDetailsActivity.this);
					adialog.setMessage(messageThreadList.get(position).getContent())
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							});

					adialog.show();

				} catch (Exception e) {
					Log.e("Exception on click of Alert", e.toString());
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		if (unreadParam == null) {
			unreadParam = "0";
		}
		try {
			if (unreadParam.equals("1")) {
				url = ConstantData.SERVER_URL+"markmessagesread.php?message_id=" + GridHome.msgId;
				Log.e("mark as read api...", url);
				if (GridHome.myProgressDialog != null) {
					if (GridHome.myProgressDialog.isShowing()) {
						GridHome.myProgressDialog.dismiss();
					}
				}
				GridHome.myProgressDialog = ProgressDialog.show(MessagesDetailsActivity.this, "", "Please Wait...", true);
				new Thread() {
					public void run() {
						readMessage = postData(url, new ArrayList<NameValuePair>(0));
						Log.i("readMessage------>", "readMessage" + readMessage);
						handler.post(new Runnable() {

							public void run() {
								touchOnMsgReply = false;
								unreadParam="";
								try {
									if (GridHome.myProgressDialog != null) {
										if (GridHome.myProgressDialog.isShowing()) {
											GridHome.myProgressDialog.dismiss();
										}
									}
								} catch (Exception e) {
								}
								finish();
								try {
									if (GridHome.myProgressDialog != null) {
										if (GridHome.myProgressDialog.isShowing()) {
											GridHome.myProgressDialog.dismiss();
										}
									}
								} catch (Exception e) {
								}
							}
						});
					}
				}.start();

			} else {
				touchOnMsgReply = false;
				finish();
			}
		} catch (Exception e) {
			Log.e("Exception on loading messagereadCount..", e.toString());
		}

	}

	/**
	 * Returns the response body, or "" when the app is offline, the response has no entity, or any
	 * exception is caught. Network errors are shown through showMessage, which is safe to call
	 * from a worker thread.
	 */
	public String postData(String url, List<NameValuePair> nameValuePair) {
		// Create a new HttpClient and Post Header
		String result = "";
		PersistentCookieStore pcs = new PersistentCookieStore(this);

		if (!ConstantData.isConnected) {
			showMessage("Connection Unavailable", " Some features of the app may not be available!");
		} else {

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// Clears the WebView cookie jar and syncs it. The request below uses only the
				// client's own cookie store, which is filled from PersistentCookieStore.
				CookieSyncManager.createInstance(this);
				CookieManager cm = CookieManager.getInstance();
				cm.removeAllCookie();
				cm.setAcceptCookie(true);
				CookieSyncManager.getInstance().sync();
				List<Cookie> cookies = pcs.getCookies();
				if (cookies.isEmpty()) {
					Log.e("No Values for Cookie", "no cookies received");
				} else {
					// Looks for three cookie names and keeps the matches in LoginPageActivity
					// statics. The attendee id is also copied into GridHome.attId. A name that is
					// not found keeps whatever value was stored before.
					for (int i = 0; i < cookies.size(); i++) {
						if (cookies.get(i).getName().contentEquals("attendee_id")) {
							GridHome.attId = cookies.get(i).getValue();
							LoginPageActivity.cookies_attId = cookies.get(i);
						}
						if (cookies.get(i).getName().contentEquals("event_id"))
							LoginPageActivity.cookies_EventId = cookies.get(i);

						if (cookies.get(i).getName().contentEquals("organization_id"))
							LoginPageActivity.cookies_ORGId = cookies.get(i);

					}
				}
				// All three cookies are added even when the scan above found nothing. They then
				// carry whatever earlier code left in those statics.
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);
				HttpPost httpPost = new HttpPost(url);
				// An empty list gives an empty form body; the message id travels in the query
				// string of the URL.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					result = convertStreamToString(inputStream);
					inputStream.close();
					// Aborting after the body has been read releases the connection the request
					// used.
					httpPost.abort();
				}

			} catch (SocketException e) {
				showMessage("Connection Unavailable", " Some features of the app may not be available!");
			} catch (UnknownHostException e) {
				showMessage("Connection Unavailable", " Some features of the app may not be available!");
			} catch (Exception e) {
				Log.e("exception", e.toString());
			}
		}
		return result;
	}


	/**
	 * May be called from the worker thread in postData, so the dialog work is posted to a handler.
	 * It first dismisses the shared progress dialog so the alert is not hidden behind it.
	 */
	public void showMessage(final String title, final String message) {

		// mHandler is never assigned here, so fall back to the UI handler
		Handler target = mHandler != null ? mHandler : handler;
		target.post(new Runnable() {
			@Override
			public void run() {
				try {

					if (GridHome.myProgressDialog != null) {
						if (GridHome.myProgressDialog.isShowing()) {
							GridHome.myProgressDialog.dismiss();
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(MessagesDetailsActivity.this);
					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle(title);
					alertDialog.setMessage(message);
					// The empty listener only labels the button; pressing it closes the alert.
					alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});

					alertDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Reads the stream line by line with the platform default charset and ends every line with
	 * "\n". For example, "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
	 */
	private String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		is.close();
		reader.close();
		return sb.toString();
	}

	/**
	 * Binds each MessageData in the given list to one row showing sender name, content, title and
	 * date.
	 */
	class MessagesDetailsAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		List<MessageData> list;

		public MessagesDetailsAdapter(Activity activity, ArrayList<MessageData> list) {
			super();

			this.activity = activity;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view each time and does not reuse convertView.
			View view = inflater.inflate(R.layout.message_details_adapter_page, null);

			TextView attendee_name = (TextView) view.findViewById(R.id.attendee_name);
			attendee_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			// Points the activity's static list at the thread of this row. Item clicks then index
			// whichever thread's list was drawn last.
			messageThreadList = GridHome.threadMapList.get(list.get(position).getThread_id());

			// Every row shows the sender's name, whichever side of the conversation wrote the
			// message.
			attendee_name.setText(list.get(position).getSender_first_name() + " " + list.get(position).getSender_last_name());

			TextView attendee_content = (TextView) view.findViewById(R.id.attendee_content);
			attendee_content.setText(list.get(position).getContent());

			TextView attendee_title = (TextView) view.findViewById(R.id.attendee_title);
			attendee_title.setText(list.get(position).getTitle());

			TextView message_date = (TextView) view.findViewById(R.id.message_date);

			message_date.setText(list.get(position).getDatetime());

			return view;
		}
	}

}
