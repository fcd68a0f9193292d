/*
 * Shows the user's message threads as a list, loaded from the server's getmessages.php endpoint
 * when the inbox or sent button is pressed. Each of the two button handlers reads the page size
 * from preferences, shows a progress dialog and fetches JSON on a worker thread through postData,
 * which sends the login cookies; the response string goes back to the UI thread through mHandler.
 * There the messages are grouped by thread id into the static threadMapList, and one message per
 * thread goes into the static messageMainList, which MessageListAdapter renders. Tapping a row
 * sets GridHome's inbox flag and message id and opens MessagesDetailsActivity with the thread id.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ImageLoader;
import torbevo.NC2012.data.MessageData;
import torbevo.NC2012.data.MessageDataProcessor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class MessagesActivity extends Activity {
	/**
	 * Loading dialog shared by both button handlers; it is dismissed by the UI-thread runnable or
	 * by showMessage, whichever runs.
	 */
	ProgressDialog prDialog;
	public Handler mHandler = new Handler();
	/**
	 * Raw response bodies, written on the worker thread and read in the runnable posted to
	 * mHandler afterwards; an empty string means the request failed or was skipped.
	 */
	public String inboxMessage = "";
	public String sendMessage = "";

	/**
	 * Flat list of parsed messages; it is only replaced when a response is non-empty, so after a
	 * failed fetch the grouping below is rebuilt from the last successful one.
	 */
	public ArrayList<MessageData> messageDataList = new ArrayList<MessageData>();
	/**
	 * Thread id to that thread's messages sorted by datetime; static, so its contents outlive this
	 * activity instance until the next button press clears it.
	 */
	public static HashMap<String, ArrayList<MessageData>> threadMapList = new HashMap<String, ArrayList<MessageData>>();
	Button inboxMessageButton, sendMessageButton;
	int startMessage, endMessage;
	public ProgressDialog progress;
	public SharedPreferences mLastMessageCount;
	String url;
	/**
	 * Rows shown by the list, one per thread; the adapter and the click handlers both index this
	 * same list, so a row position maps directly to its message.
	 */
	static ArrayList<MessageData> messageMainList = new ArrayList<MessageData>();

	static boolean IsInbox;
	
	boolean inbox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		
		
		// The file holds the "TotalMessages" count used as the page size.
		mLastMessageCount = this.getApplication().getSharedPreferences("mLastMessageCount", Context.MODE_PRIVATE);
	
		View messageLayoutId = (View) findViewById(R.id.messageLayoutId);
		
		try {
    		   // Zero is the "no colour set" value, so the layout keeps its own background then.
    		   if (GridHome.appBgColorCode!=0) {
    			   messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
    			   Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
    		   }} catch(Exception e) {Log.e("Execption in app_background_image_BD image...", e.toString());}
		
		View messageHeaderId=(View)findViewById(R.id.messageHeaderId);
		
		
		try {
	    	   	// When the drawable is null the equals call throws and the empty catch leaves the
	    	   	// layout's default header in place; the same pattern is used for the dashboard
	    	   	// button below.
	    	   	if(!GridHome.app_header_image_BD.equals(null)) {messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
	    	    Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
	    	   	}}catch(Exception e) {}
		
		Button eventHome=(Button)findViewById(R.id.back_event_home);
		try {
	    	   	if(!GridHome.app_dashboard_button.equals(null)) {eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
	    	    Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
	    	   	}}catch(Exception e) {}		
		
		eventHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Going back starts GridHome anew and finishes this activity, so it is removed
				// from the back stack.
				Intent intent = new Intent(MessagesActivity.this,GridHome.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				
			}
		});
		inboxMessageButton = (Button) findViewById(R.id.inboxMessageButton);
		
		
		inboxMessageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inboxMessageButton.setBackgroundResource(R.drawable.inbox_on);
				
				
				try {
					// Page 0 is always requested, with the stored total as page size, so one
					// request is meant to return every thread; a missing preference gives
					// threads_per_page=0.
					startMessage = 0;
					
					 endMessage = mLastMessageCount.getInt("TotalMessages", 0);
					
					// Cleared before the fetch so the containsKey test below starts from an empty
					// map for this load.
					threadMapList.clear();
					url = ConstantData.SERVER_URL+"getmessages.php?format=json&page_num="+ startMessage+ "&threads_per_page="+ endMessage;
					
					
					Log.i("url", "" +url);
					prDialog = ProgressDialog.show(MessagesActivity.this,"", getString(R.string.lblLoading), true);
					// The network call cannot run on the UI thread, so it runs here and the list
					// building is posted back through mHandler, which was created on the UI
					// thread.
					new Thread() {
						public void run() {
							super.run();
							inboxMessage = postData(url, new ArrayList<NameValuePair>());
				mHandler.post(new Runnable() {
					
					public void run() {
						try {
						
							if (!inboxMessage.equals("")) {
								MessageDataProcessor mdp = new MessageDataProcessor(MessagesActivity.this);
								messageDataList.clear();
								messageDataList = mdp.getMessageListFromJSON(inboxMessage);
								
							}
								// Emptied before rebuilding; because the adapter holds this same
								// list object, the new adapter below is set only after the list is
								// filled again.
								messageMainList.clear();
								if(!messageDataList.isEmpty())
								{
									for (int i = 0; i < messageDataList.size();i++) 
								    {
									ArrayList<MessageData> ThreadList = new ArrayList<MessageData>();
										// Gathers every message sharing message i's thread id,
										// ignoring case; message i matches itself, so the list
										// holds at least that one message.
										for (int j = 0; j < messageDataList.size(); j++) 
								    	{
								    		if (messageDataList.get(i).getThread_id().equalsIgnoreCase(messageDataList.get(j).getThread_id())) 
											{

												ThreadList.add(messageDataList.get(j));
													
											}
								    	}
										if(ThreadList.isEmpty())
										{
											ThreadList.add(messageDataList.get(i));
											
											messageMainList.add(ThreadList.get(ThreadList.size()-1));
										}
										// Only the first message seen from each thread builds a
										// row; later messages of the same thread are skipped here,
										// so each thread yields one row.
										if (!threadMapList.containsKey(messageDataList.get(i).getThread_id())) 
											{
											Comparator<MessageData> messageSortByTime = new Comparator<MessageData>() 
											{
												public int compare(MessageData object1,MessageData object2) 
												{
													// Datetimes are compared as strings, so the order is
													// lexical; e.g. "09:00" sorts before "14:30", but
													// the result is chronological only when all values
													// share one fixed-width format.
													return (object1.getDatetime().compareTo(object2.getDatetime()));
												}
											};
											if (!ThreadList.isEmpty()) {
												Collections.sort(ThreadList,messageSortByTime);
										
											}
										
											threadMapList.put(messageDataList.get(i).getThread_id(),ThreadList);
											// The inbox row shows the thread's last message after
											// sorting. Example: x (thread 5, "09:00"), y (thread
											// 5, "08:00"), z (thread 6) sort thread 5 to [y, x]
											// and give rows x and z.
											messageMainList.add(ThreadList.get(ThreadList.size()-1));

										}
										
									    }
								
								// A fresh adapter is attached on each load; the click listener is
								// also replaced so it reads the rebuilt list.
								ListView messageListView = (ListView) findViewById(R.id.messageList);
								
								MessageListAdapter messagelistadpter = new MessageListAdapter(MessagesActivity.this,messageMainList);
								messageListView.setAdapter(messagelistadpter);
								messagelistadpter.notifyDataSetChanged();
								
								 messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {     
										
										
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
											
											// The flag is true on the inbox path and false on the
											// sent path.
											GridHome.IsInbox=true;
											Intent messagesIntent=new Intent(MessagesActivity.this,MessagesDetailsActivity.class);
											// The row's message: leaving its thread marks the thread read when it is unread.
											GridHome.msgId = messageMainList.get(arg2).getMessage_id();
											messagesIntent.putExtra("isUnread", messageMainList.get(arg2).getIs_unread());
											messagesIntent.putExtra("thread_id", messageMainList.get(arg2).getThread_id());
											startActivity(messagesIntent);
											
										}         
								    	       
								    	      });  
									
								
								
								}}
							catch (Exception e) 
							{
								Log.e("Execption in thread list",e.toString());
							}
							// Dismissed after the list is built, so the dialog stays up during
							// grouping.
							if (prDialog != null)
								prDialog.dismiss();

						}
						});
						}
					}.start();
				} catch (Exception e) {
				}
				}
				});
			
	
		// The sent handler mirrors the inbox one: same URL and grouping, but a different row per
		// thread and a false inbox flag.
		sendMessageButton = (Button) findViewById(R.id.sendMessageButton);
		
		
		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMessageButton.setBackgroundResource(R.drawable.send_on);
				
				try {
					startMessage = 0;
					
					 endMessage = mLastMessageCount.getInt("TotalMessages", 0);
					
					threadMapList.clear();
					url = ConstantData.SERVER_URL+"getmessages.php?format=json&page_num="+ startMessage+ "&threads_per_page="+ endMessage;
					
					
					Log.i("url", "" +url);
					prDialog = ProgressDialog.show(MessagesActivity.this,"", getString(R.string.lblLoading), true);
					new Thread() {
						public void run() {
							super.run();
							sendMessage = postData(url, new ArrayList<NameValuePair>());
							Log.e("sendMessageData---->",sendMessage);
				mHandler.post(new Runnable() {
					
					public void run() {
						// Unlike the inbox path, the dialog is dismissed before the list is built.
						if (prDialog != null)
							prDialog.dismiss();
						
						try {
						
							if (!sendMessage.equals("")) {
								MessageDataProcessor mdp = new MessageDataProcessor(MessagesActivity.this);
								messageDataList.clear();
								messageDataList = mdp.getMessageListFromJSON(sendMessage);
								

								
							}
							messageMainList.clear();
								if(!messageDataList.isEmpty())
								{
									for (int i = 0; i < messageDataList.size();i++) 
								    {
									ArrayList<MessageData> ThreadList = new ArrayList<MessageData>();
								    	
								    	for (int j = 0; j < messageDataList.size(); j++) 
								    	{
								    		if (messageDataList.get(i).getThread_id().equalsIgnoreCase(messageDataList.get(j).getThread_id())) 
											{
												ThreadList.add(messageDataList.get(j));
												
					
													
											}
								    	}
										if(ThreadList.isEmpty())
										{
											ThreadList.add(messageDataList.get(i));
											
											messageMainList.add(ThreadList.get(ThreadList.size()-1));
										}
										if (!threadMapList.containsKey(messageDataList.get(i).getThread_id())) 
											{
											Comparator<MessageData> messageSortByTime = new Comparator<MessageData>() 
											{
												public int compare(MessageData object1,MessageData object2) 
												{
													return (object1.getDatetime().compareTo(object2.getDatetime()));
												}
											};
											if (!ThreadList.isEmpty()) {
												Collections.sort(ThreadList,messageSortByTime);
										
											}
											
											threadMapList.put(messageDataList.get(i).getThread_id(),ThreadList);
											
											// The sent row is the thread's first message after
											// sorting; with the example above, thread 5 shows y
											// instead of x.
											messageMainList.add(ThreadList.get(0));
											
											
											
											
										}
								    }
								ListView messageListView = (ListView) findViewById(R.id.messageList);
								
								MessageListAdapter messagelistadpter = new MessageListAdapter(MessagesActivity.this,messageMainList);
								messageListView.setAdapter(messagelistadpter);
								messagelistadpter.notifyDataSetChanged();
								
								 messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {     
										
										
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
											
											// The flag is read outside this class and tells the
											// next screen which of the two lists the row came
											// from.
											GridHome.IsInbox=false;
											Intent messagesIntent=new Intent(MessagesActivity.this,MessagesDetailsActivity.class);
											GridHome.msgId = messageMainList.get(arg2).getMessage_id();
											messagesIntent.putExtra("isUnread", messageMainList.get(arg2).getIs_unread());
											messagesIntent.putExtra("thread_id", messageMainList.get(arg2).getThread_id());
											startActivity(messagesIntent);
											
										}         
								    	       
								    	      });  
									
								
								}
							
							}
							catch (Exception e) 
							{
								Log.e("Execption in thread list",e.toString());
							}
							

						}
						});
						}
					}.start();
				} catch (Exception e) {
				}
				}
			
			
				
				});
		
	
	
			}
	/**
	 * Sends a form-encoded POST with the given pairs and returns the body as text, or "" when
	 * offline, when the response has no entity or on any exception. It runs on the worker thread;
	 * its error dialogs go through showMessage, which posts to the UI thread.
	 */
	public String postData(String url, List<NameValuePair> nameValuePair) {
		String result = "";

		// Offline is judged from the shared flag alone, without trying the request.
		if (ConstantData.isConnected == false) {
			showMessage("Connection Unavailable",
					" Some features of the app may not be available!");
			return result;
		} else {
			try {

				// Create a new HttpClient and Post Header
				DefaultHttpClient httpClient = new DefaultHttpClient();
				CookieSyncManager.createInstance(this);
				CookieManager cm = CookieManager.getInstance();
				// Clears every WebView cookie before the HttpClient cookies are set; this affects
				// the whole app's WebView cookie store, not just this request.
				cm.removeAllCookie();

				cm.setAcceptCookie(true);
				CookieSyncManager.getInstance().sync();

				// The three cookies saved at login are added to this client's own store, so the
				// server receives the login's attendee, event and organisation values with each
				// request.
				httpClient.getCookieStore().addCookie(
						LoginPageActivity.cookies_attId);
				httpClient.getCookieStore().addCookie(
						LoginPageActivity.cookies_EventId);
				httpClient.getCookieStore().addCookie(
						LoginPageActivity.cookies_ORGId);
				HttpPost httpPost = new HttpPost(url);

				// An empty pair list yields an empty form body; all parameters here travel in the
				// URL query.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair,
						HTTP.UTF_8));

				// Execute HTTP Post Request
				HttpResponse httpResponse = httpClient.execute(httpPost);

				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					result = convertStreamToString(inputStream);
					inputStream.close();
					// Aborting after the body is read releases the connection held by this
					// short-lived client.
					httpPost.abort();
				}

			} catch (SocketException e) {
				// Only connection and DNS failures show a dialog; any other exception is swallowed
				// and "" is returned.
				showMessage("Connection Unavailable",
						" Some features of the app may not be available!");
			} catch (UnknownHostException e) {
				showMessage("Connection Unavailable",
						" Some features of the app may not be available!");
			} catch (Exception e) {
			}
		}
		
		return result;
	}

	/**
	 * Posting to mHandler lets callers on any thread show an alert; the running progress dialog is
	 * closed first so the alert is not hidden behind it.
	 */
	public void showMessage(final String title, final String message) {

		mHandler.post(new Runnable() {

			public void run() {
				try {
					if ((prDialog != null) && prDialog.isShowing()) {
						prDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MessagesActivity.this);
					AlertDialog dialog = builder.create();
					dialog.setTitle(title);
					dialog.setMessage(message);
					// The OK listener does nothing; the button dismisses the dialog by itself.
					dialog.setButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								
								}
							});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});

	}

	/**
	 * Reads the stream line by line with the platform default charset, ending every line with
	 * "\n", so "a\r\nb" becomes "a\nb\n" and the result always ends with a newline when non-empty.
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
	 * Opens the database helper, inserts the JSON text under the given table name and closes it
	 * again; the value insert returns is only logged.
	 */
	public void saveJSONInDB(String table, String jsonString) {
		// Ready to store data..
		Log.i("before ", "inserting");
		VersionDBAdapter dhelper = new VersionDBAdapter(this);

		dhelper.open();
		long num = dhelper.insert(table, jsonString);
		Log.i("&&&&&json stored**** ", "" + num);
		dhelper.close();

	}
	
	/**
	 * List adapter over the rows in messageMainList; it keeps the list passed to its constructor,
	 * not a copy, so later changes to that list show up here.
	 */
	class MessageListAdapter extends BaseAdapter {     

		private Activity activity;       
		List<MessageData> list;       
		private LayoutInflater inflater = null;
		
		public ImageLoader imageLoader;

		// Create Constructor     
		public MessageListAdapter( Activity context, ArrayList<MessageData> alist ) {     
		    activity = context;     
		    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
		    list = alist;     
		    }    

		// Implement the methods of BaseAdapter     
		public int getCount() {     
		   
		     return list.size();     
		}     
		public Object getItem(int position) {     
		    return list.get(position);     
		}    
		/**
		 * Positions stand in for ids, since rows carry no stable numeric id.
		 */
		public long getItemId(int position)   {  
			return position;     
		}

		// Get View for each item.      
		public View getView( int position, View convertView, ViewGroup parent ) {      
			
			// Each call inflates a new row view and fills four text fields from the message at
			// that position.
			View view = inflater.inflate(R.layout.message_adapter_layout, null);
		
			TextView attendee_name=(TextView)view.findViewById(R.id.attendee_name);
			attendee_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			// The name is shown surname first, separated by a space.
			attendee_name.setText(list.get(position).getSender_last_name()+ " "+ list.get(position).getSender_first_name());
			
			TextView attendee_title=(TextView)view.findViewById(R.id.attendee_title);
			attendee_title.setText(list.get(position).getTitle());
			
			TextView attendee_content=(TextView)view.findViewById(R.id.attendee_content);
			attendee_content.setText(list.get(position).getContent());
			
			TextView message_date=(TextView)view.findViewById(R.id.message_date);
			message_date.setText(list.get(position).getDatetime());
			
			return view;
		    }
		}    
}
