/*
 * Lets the user write a new message or a reply and send it. onCreate copies the title, receiver,
 * names, time and thread id from the intent into static fields, then shows either a fixed or an
 * editable subject. The send button builds the form, fills _msgdata with the same content and
 * POSTs through postData on a worker thread; postData attaches the login cookies kept in
 * PersistentCookieStore. The reply is parsed on the UI thread. When it holds sender_id and
 * datetime, the message joins its thread in GridHome.threadMapList and the screen closes,
 * reopening MessagesDetailsActivity when GridHome.cancelInbox is set; cancel and back take that
 * same return path without sending.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.MessageData;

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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MessagesReplyActivity  extends Activity{

	/**
	 * Intent values for the message being written, kept in statics; onCreate overwrites them on
	 * each start.
	 */
	public static String  reciver_id   		= "";
	public static String title				= "";
	public static String name				= "";
	public static String thread_id			= "";
	public static String datetime			= "";
	public static String sender_id			= "";
	public static String Recivername		= "";
	public static boolean isdetailMsg		= false;
	
	
	String _name;
	public  ProgressDialog progress;
	Button sendMessageSendBtn;
	Button cancelBtn;
	
	MessageData messageSendData	= new MessageData();

	
	/**
	 * Set by the worker thread and read by the UI Runnable posted after it.
	 */
	String sendResult							= "";
	public Handler mHandler						= new Handler();
	/**
	 * True when the intent's title was empty, so the subject is taken from the edit box at send
	 * time.
	 */
	boolean editText							= false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.sendmessage);
		
		sendMessageSendBtn =(Button)findViewById(R.id.sendMessageSendBtn);
		cancelBtn =(Button)findViewById(R.id.cancelBtn);
		
		
		final View messageLayoutId 	= (View)findViewById(R.id.messageLayoutId);
		
/* Changing the background color of view ************************/
		
		try {
			
			// 0 means GridHome.loadTheme loaded no background colour.
			if(GridHome.appBgColorCode != 0){
				
				messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}				
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}
		
/**	Changing the header image *********************************/			
		View messageHeaderId 	= (View)findViewById(R.id.messageHeaderId);
		
		try {

			if (!GridHome.app_header_image_BD.equals(null)) {
				messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			} 
		} catch (Exception e) { 
			
		}
		
		Intent intent 		= getIntent();
		
		title 				= intent.getStringExtra("title");
		Log.e("title...",title);		
		reciver_id 			= intent.getStringExtra("reciver_id");
		Log.e("reciver_id...",reciver_id);
		name 				= intent.getStringExtra("name");
		Log.e("reciver_name...",name);		
		Recivername 		= intent.getStringExtra("Recivername");
		Log.e("recivername...", name);		
		datetime 			= intent.getStringExtra("datetime");
		thread_id 			= intent.getStringExtra("thread_id");
		
		// A missing thread_id is sent as an empty value.
		if(thread_id==null) {
			thread_id="";
		}
				
		TextView attNameTextId 		= (TextView)findViewById(R.id.attNameTextId);
		attNameTextId.setText(name);
		final EditText subjectEditTextId	= (EditText)findViewById(R.id.subjectEditTextId);
		TextView subjectTextId 				= (TextView)findViewById(R.id.subjectTextId);
		
		// An empty title shows the editable subject in place of the fixed one.
		if(title.equalsIgnoreCase("")){
			subjectTextId.setVisibility(View.GONE);
			subjectEditTextId.setVisibility(View.VISIBLE);
			editText	= true;
		}
		else{
			subjectTextId.setText(title);
			subjectEditTextId.setVisibility(View.GONE);
		}
		
		final EditText messageEditTextId 	= (EditText)findViewById(R.id.messageEditTextId);
		
		sendMessageSendBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				try{
					
					// The typed subject replaces the static title before it goes into the form and
					// the local copy.
					if(editText)
						title	= subjectEditTextId.getText().toString();
					
					// Form fields for sendmessage.php, which postData encodes as UTF-8.
					final ArrayList<NameValuePair> nvp  = new ArrayList<NameValuePair>();
					nvp.add(new BasicNameValuePair("title",title));
					nvp.add(new BasicNameValuePair("content",messageEditTextId.getText().toString()));
					nvp.add(new BasicNameValuePair("receiver_id",reciver_id ));
					nvp.add(new BasicNameValuePair("thread_id",thread_id));
					nvp.add(new BasicNameValuePair("format","json"));
					
					// _msgdata mirrors what was sent, so it can be appended to the thread's local
					// list on success.
					_msgdata.setTitle(title);
					_msgdata.setContent(messageEditTextId.getText().toString());
					
					// When MessagesDetailsActivity.IsSend is set, reciver_id is stored as the
					// sender id; otherwise it is stored as the receiver id.
					if(!MessagesDetailsActivity.IsSend)
						_msgdata.setReceiver_id(reciver_id);
					
					_msgdata.setThread_id(thread_id);
					// datetime comes from the intent, not from the server's reply.
					_msgdata.setDatetime(datetime);
					
					if(MessagesDetailsActivity.IsSend)
						_msgdata.setSender_id(reciver_id);
					
					_msgdata.setSender_last_name(Recivername);
					
					String base_url 		= ConstantData.SERVER_URL;
					String format 			= "?format=json";
					String sendmessageurl 		= base_url + "sendmessage.php" + format+"&title=&content=&receiver_id=&thread_id";
					
					
					Log.i("url", sendmessageurl);
					
					// Not cancelable; the Runnable below dismisses it on every outcome, and
					// showMessage does too.
					progress			= ProgressDialog.show(MessagesReplyActivity.this, null,"Please wait...", true, false,null);
					
					Thread thread	= new Thread()
					{
						@Override
						public void run() {
							
							// The network call runs on the worker thread, and the reply is handled
							// on the UI thread through mHandler.
							sendResult			= postData(ConstantData.SERVER_URL+"sendmessage.php?format=json&title=&content=&receiver_id=&thread_id",nvp);
							
							mHandler.post(new Runnable()
							{
								public void run() 
								{
									
									{
										
										
										try {
											
											// Offline, postData returns "" and this constructor
											// throws, so the catch shows the not-sent toast.
											JSONObject answer 	= new JSONObject(sendResult);
											// getString throws when a key is missing, which also
											// ends in the catch.
											String sender_id	= answer.getString("sender_id");
											String datetime 	= answer.getString("datetime");
										
											if(!sender_id.equals(null)&&!datetime.equals(null)){
												
												try {
													
													// Appends to this thread's list; a thread id not in
													// the map is skipped by the empty catch.
													GridHome.threadMapList.get(thread_id).add(_msgdata);
												} catch (Exception e) {
												}
												
												
												Toast.makeText(MessagesReplyActivity.this, "Message has been Sent", Toast.LENGTH_SHORT).show();
												// Sets MessagesDetailsActivity.touchOnMsgReply, as
												// cancel and back also do.
												MessagesDetailsActivity.touchOnMsgReply	= true;
												
												// When the messages screen was opened from the
												// dashboard, the details screen is reopened before
												// this one finishes.
												if(GridHome.cancelInbox){
													Intent intent 		= new Intent(MessagesReplyActivity.this, MessagesDetailsActivity.class);
													startActivity(intent);
												}
												
												MessagesReplyActivity.this.finish();
												
											}
											else
												Toast.makeText(MessagesReplyActivity.this, "Message has not been Sent", Toast.LENGTH_SHORT).show();
											
											 if(progress != null)
												 progress.dismiss();
										} catch (Exception e) {
											
											 if(progress != null)
												 progress.dismiss();
											Toast.makeText(MessagesReplyActivity.this, "Message has not been Sent", Toast.LENGTH_SHORT).show();
										}												
										
									}
								}
							});														
						}
					};
					thread.start();		
					
				}catch (Exception e) {
					
					 if(progress != null)
						 progress.dismiss();
				}
			}
		});
		
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
					// Cancel and back pass the intent's raw thread_id extra, which can be null, as
					// threadid.
					MessagesDetailsActivity.touchOnMsgReply	= true;
					if(GridHome.cancelInbox){
						Intent intent 		= new Intent(MessagesReplyActivity.this, MessagesDetailsActivity.class);
						intent.putExtra("threadid", getIntent().getStringExtra("thread_id"));
						startActivity(intent);
					}
				MessagesReplyActivity.this.finish();
			}
		});
		
	}
	/**
	 * Same steps as the cancel button.
	 */
	public void onBackPressed() {
		  
		MessagesDetailsActivity.touchOnMsgReply	= true;
		if(GridHome.cancelInbox){
			Intent intent 		= new Intent(this, MessagesDetailsActivity.class);
			intent.putExtra("threadid", getIntent().getStringExtra("thread_id"));
			startActivity(intent);
		}
		MessagesReplyActivity.this.finish();
	 }
	
	
	ArrayList<MessageData> messageList = new ArrayList<MessageData>();
	List<Cookie> cookies = null;
	/**
	 * Returns the response body, or "" when offline or on any failure.
	 */
	public String postData(String url, List<NameValuePair> nameValuePair) {
		
		String result					= "";
		PersistentCookieStore pcs = new PersistentCookieStore(MessagesReplyActivity.this); 
		// Offline, this shows the dialog and returns "" without making a request.
		if(!ConstantData.isConnected)
			showMessage("Connection Unavailable"," Some features of the app may not be available!");
		else{
			
			try {
				DefaultHttpClient httpClient 	= new DefaultHttpClient();
				CookieSyncManager.createInstance(MessagesReplyActivity.this);
				CookieManager cookieManager = CookieManager.getInstance();
				// The WebView cookie jar is emptied; the request itself uses only the cookies
				// gathered below.
				cookieManager.removeAllCookie();
				cookieManager.setAcceptCookie(true);
				CookieSyncManager.getInstance().sync();
				// Cookies kept by GridHome.httpPostRequest; matching names update GridHome.attId
				// and LoginPageActivity's cookie fields.
				cookies			= pcs.getCookies();  
				
				if(cookies.isEmpty()){
					Log.e("No Values for Cookie", "no cookies received");
				} else {
				 	for(int i=0; i < cookies.size(); i++){
						if (cookies.get(i).getName().contentEquals("attendee_id")){
							GridHome.attId	= cookies.get(i).getValue();
							LoginPageActivity.cookies_attId	= cookies.get(i);
						}
						
						if (cookies.get(i).getName().contentEquals("event_id")){
							LoginPageActivity.cookies_EventId	= cookies.get(i);
						}
									
						if (cookies.get(i).getName().contentEquals("organization_id")){
							LoginPageActivity.cookies_ORGId	= cookies.get(i);
						}
								 
								
					}
				}
				
				// The three LoginPageActivity cookies are sent, whether they were set just now or
				// earlier.
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);
				
				HttpPost httpPost				= new HttpPost(url);
				
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair,"UTF-8"));
				
				HttpResponse httpResponse		= httpClient.execute(httpPost);
				HttpEntity httpEntity			= httpResponse.getEntity();
				
				if(httpEntity!=null){
					InputStream inputStream 	= httpEntity.getContent();
					result 						= convertStreamToString(inputStream);
					inputStream.close();
					// The body is fully read before the request is aborted to free the connection.
					httpPost.abort();
				}
				
			}catch (SocketException e) {
				// Socket and unknown-host failures show the unavailable dialog; any other
				// exception is only logged.
				showMessage("Connection Unavailable"," Some features of the app may not be available!");
			}
			catch(UnknownHostException e){
				showMessage("Connection Unavailable"," Some features of the app may not be available!");
			}
			catch(Exception ex) 
			{
				Log.e("exception msg",ex.toString());
			}
		}
		return result;
	}
	
	public void showMessage(final String title, final String message) 
	{
			// Posted through mHandler because postData runs on a worker thread; the progress
			// dialog is closed first so the alert is not hidden behind it.
			mHandler.post(new Runnable() 
			{
				public void run() 
				{
					try {
						 if(progress != null && progress.isShowing())
							 progress.dismiss();
						 AlertDialog.Builder builder 	= new AlertDialog.Builder(MessagesReplyActivity.this);
						 AlertDialog dialog 			= builder.create();
						 dialog.setTitle(title);
							 dialog.setMessage(message);
							 dialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
								 public void onClick(DialogInterface dialog, int which) {
									return;
								 }
								});
						     dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	 }
	
	private String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader 			= new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb	      		= new StringBuilder();
	    String line 					= null;
	    while ((line = reader.readLine()) != null) {
	        // Each line gets a trailing newline, so the result ends with one; the reader uses the
	        // platform default charset.
	        sb.append(line + "\n");
	    }
	    is.close();
	    reader.close();
	    return sb.toString();
	  }
	
	/**
	 * One object per activity, filled by the send click; a second send reuses and overwrites it.
	 */
	MessageData _msgdata	= new MessageData();
}
