/*
 * Builds the alerts screen inside GridHome when this Handler gets a message, and sends read-state
 * requests to the server. handleMessage inflates the layout, applies GridHome's theming, flags
 * alerts that preferences record as read, binds GridHome.alertsDataList to the list adapter and
 * swaps the view into GridHome.frmlayout. Tapping a row sends a mark-read request on a worker
 * thread and shows the alert text; pressing Ok sets the static alertRead flag. The back button
 * restarts GridHome, and when alertRead is set it first fetches the unread count on a worker
 * thread and saves it to preferences. Network work runs on threads, and results reach the UI
 * through handler.post.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.LoginPageActivity;
import torbevo.NC2012.PersistentCookieStore;
import torbevo.NC2012.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertHandler extends Handler {
	/**
	 * Static, so it keeps the most recently inflated alerts screen visible to other classes.
	 */
	public static View alertView;
	public Context context;
	LayoutInflater inflator;
	Handler handler;
	/**
	 * Written by the back button's worker thread and read later inside the runnable that thread
	 * posts to handler.
	 */
	String alertCountResult = "";
	/**
	 * Set to true only by a row dialog's Ok button; the back button reads it to decide whether to
	 * refresh the unread count.
	 */
	public static boolean alertRead = false;
	GridHome gridHome;
	
	//constructor
	public AlertHandler(Context context) {
		this.context = context;
		gridHome = (GridHome) this.context;
		handler = new Handler();
	}

	/**
	 * The message content is ignored; any message rebuilds the whole screen from GridHome's static
	 * state.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		alertView = inflator.inflate(R.layout.alerts, null);
		ListView alertListView = (ListView) alertView
				.findViewById(R.id.alertList);
		
		View alertHeaderId = alertView.findViewById(R.id.alertHeaderId);
		try {
			// When the drawable is null, calling equals on it throws; the empty catch leaves the
			// layout's default header.
			if (!GridHome.app_header_image_BD.equals(null)) {
				alertHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}
		View alertLayoutId = (View) alertView.findViewById(R.id.alertLayoutId);
		try {
			// A colour code of 0 means none was set, so the layout keeps its own background.
			if (GridHome.appBgColorCode != 0) {
				alertLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time",
						"Changed the app_background_image_BD at run time");
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...",
					e.toString());
		}
		Button dashBoardBtn = (Button) alertView
				.findViewById(R.id.alertBackBtn);
		try {
			if (!GridHome.app_dashboard_button.equals(null)) {
				dashBoardBtn
						.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		
		// An alert counts as read when preference key "alertReadCount" plus its id holds that same
		// id; for id "12", key "alertReadCount12" must equal "12". This sets only the boolean
		// flag; getView below uses is_read instead.
		for(int j = 0 ; j < GridHome.alertsDataList.size(); j++)
		{
			if(GridHome.alertsDataList.get(j).getAlertId().equals(GridHome.mLastMenuItems.getString("alertReadCount" + GridHome.alertsDataList.get(j).getAlertId(), "")))
			{
				GridHome.alertsDataList.get(j).setAlertRead(true);
			}
		}

		dashBoardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					if (alertRead) {
						String url = ConstantData.SERVER_URL+"getunreadalertcount.php"
								+ "?event_id=" + ConstantData.EVENT_Id
								+ "&device_id=" + ConstantData.DEVICEID
								+ "&device_token=" + ConstantData.DEVICETOKEN
								+ "&format=json";
						Log.i("url", "" + url);

						// Closing any spinner that is already showing keeps only one dialog on
						// screen.
						if (GridHome.myProgressDialog != null) {
							if (GridHome.myProgressDialog.isShowing()) {
								GridHome.myProgressDialog.dismiss();
							}
						}
						GridHome.myProgressDialog = ProgressDialog.show(
								gridHome, "", "Please Wait...", true);
						// postData blocks on the network, so it runs off the UI thread; the result
						// is parsed inside handler.post so the activity is touched only on
						// handler's thread.
						Thread th = new Thread() {
							public void run() {
								alertCountResult = postData(url,
										new ArrayList<NameValuePair>());
								Log.e("alertCountResult", alertCountResult);
								handler.post(new Runnable() {
									public void run() {

										try {
											// Expects an array whose first object has
											// unread_alerts. When postData returns "" (offline or
											// failed), this throws JSONException and the catch
											// restarts GridHome without saving a count.
											JSONArray alertCountArray = new JSONArray(
													alertCountResult);
											JSONObject alertCountObj = alertCountArray
													.getJSONObject(0);
											String alertUnreadCount = alertCountObj
													.get("unread_alerts")
													.toString();
											Log.e("alertUnreadCount", alertUnreadCount);
											SharedPreferences.Editor editor = GridHome.mLastMenuItems
													.edit();
											editor.putString(
													"alertUnReadCount",
													alertUnreadCount);
											editor.commit();
											// GridHome is restarted by starting a fresh instance,
											// finishing the current one and playing the slide
											// transition.
											Intent intent = new Intent(gridHome,
													GridHome.class);
											gridHome.startActivity(intent);
											gridHome.finish();
											gridHome.overridePendingTransition(
													R.anim.slide_right_in,
													R.anim.slide_right_out);
											
											try {
												if (GridHome.myProgressDialog != null) {
													if (GridHome.myProgressDialog.isShowing()) {
														GridHome.myProgressDialog.dismiss();
													}
												}
											} catch (Exception e) {
											}
										} catch (JSONException e) {
											e.printStackTrace();
											if (GridHome.myProgressDialog != null) {
												if (GridHome.myProgressDialog.isShowing()) {
													GridHome.myProgressDialog.dismiss();
												}
											}
											Intent intent = new Intent(gridHome,
													GridHome.class);
											gridHome.startActivity(intent);
											gridHome.finish();
											gridHome.overridePendingTransition(
													R.anim.slide_right_in,
													R.anim.slide_right_out);
										}
										

									}
								});
							}
						};
						th.start();
					} else {
						Intent intent = new Intent(gridHome,
								GridHome.class);
						gridHome.startActivity(intent);
						gridHome.finish();
						gridHome.overridePendingTransition(
								R.anim.slide_right_in, R.anim.slide_right_out);
					}

				} catch (Exception e) {
					Log.e("Exception on loading alertUnreadCount..",
							e.toString());
				}
			}
		});

		alertsListAdapter alertlistadpter = new alertsListAdapter(gridHome,
				GridHome.alertsDataList);
		alertListView.setAdapter(alertlistadpter);
		// The screen is swapped by replacing every child of GridHome's shared frame.
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(alertView);
		try {
			// Hides the spinner the sender may have shown; if it is null, the exception is
			// swallowed.
			GridHome.myProgressDialog.dismiss();
		} catch (Exception e) {
		}

	}

	/**
	 * Each row shows an alert's text, its date and time, and an unread marker that is hidden once
	 * is_read is "y".
	 */
	class alertsListAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater = null;
		List<AlertsData> list;

		public alertsListAdapter(Activity a, ArrayList<AlertsData> alist) {
			activity = a;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = alist;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is not reused; a new row is inflated on every call.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.alerts_layout, null);
			TextView alert_txt_name = (TextView) view
					.findViewById(R.id.alerts_text);
			TextView moreText = (TextView) view.findViewById(R.id.more_textId);
			final ImageView readUnreadImage = (ImageView) view
					.findViewById(R.id.readUnreadImage);
			// Compared case-insensitively; any value other than "y", including the default "",
			// shows the unread marker.
			if (list.get(position).getIs_read().equalsIgnoreCase("y")) {
				readUnreadImage.setVisibility(View.GONE);
			} else {
				readUnreadImage.setVisibility(View.VISIBLE);
			}
			alert_txt_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			alert_txt_name.setText(list.get(position).getAlertText());
			TextView alert_txt_date = (TextView) view
					.findViewById(R.id.alerts_date);
			
			try {
				// Indexed by Calendar.MONTH, which is zero-based, so index 2 gives "March".
				String[] months = { "Jan", "Feb", "March", "April", "May",
						"June", "July", "Aug", "Sep", "Oct", "Nov", "Dec" };
				// Alert time is expected as yyyy-MM-dd HH:mm:ss, and the first ten characters are
				// the date. A shorter string throws StringIndexOutOfBoundsException, which the
				// ParseException catch does not handle.
				String date = list.get(position).getAlertTime()
						.substring(0, 10);
				Log.e("Date for notification", date);
				
				  /* get time*/
				    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				     Calendar time_cal = Calendar.getInstance();
				     // On a parse failure time_cal keeps the current time, so the row shows the
				     // time of display.
				     try {
				       time_cal.setTime(sdf1.parse(list.get(position).getAlertTime()));
				      } catch (ParseException e2) {
				       e2.printStackTrace();
				      }
				     long time=time_cal.getTimeInMillis();
				     
				     String alert_time = getStartHour(time+"");
				     Log.e("Time for notification", alert_time);

				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				cal.setTime(sdf.parse(date));
				int dd = cal.get(Calendar.DAY_OF_MONTH);
				int mns = cal.get(Calendar.MONTH);
				String mm = months[mns];
				int yy = cal.get(Calendar.YEAR);
				// For month index 2 and day 5, this produces "March 5 , " followed by the year; "
				// at " and the formatted time are added next.
				String eventDate = mm + " " + dd + " " + "," + " " + yy;

				alert_txt_date.setText(eventDate + " " + "at" + " "
						+ alert_time);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						AlertDialog.Builder adialog = new AlertDialog.Builder(
								activity);
						try {
							// Indexes GridHome.alertsDataList, the same list the adapter was built
							// with in handleMessage.
							String url = ConstantData.SERVER_URL+"markalertsread.php"
									+ "?event_id=" + ConstantData.EVENT_Id
									+ "&alert_id="
									+ GridHome.alertsDataList.get(position).getAlertId()
									+ "&device_id=" + ConstantData.DEVICEID
									+ "&format=json";

							Log.e("mark as read api...", url);

							// The request is fire-and-forget: its reply is only logged, and the
							// dialog opens without waiting for it.
							Thread t1 = new Thread() {
								public void run() {
									String readAlertResult = postData(url,
											new ArrayList<NameValuePair>());
									Log.i("readAlertResult------>",
											"readAlertResult"
													+ readAlertResult);
								}
							};
							t1.start();
						} catch (Exception e) {
							Log.e("Exception--->", e.toString());
						}

						adialog.setMessage(GridHome.alertsDataList.get(position).getAlertText())
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Ok marks the alert read locally by hiding the
												// marker and setting is_read to "y"; setting
												// alertRead makes the back button refresh the unread
												// count.
												alertRead = true;
												readUnreadImage
														.setVisibility(View.GONE);
												GridHome.alertsDataList
														.get(position)
														.setIs_read("y");
											}
										});
						adialog.show();
					} catch (Exception e) {
						Log.e("Exception on  click of Alert", e.toString());
					}
				}
			});

			return view;

		}
		
		
		  /**
		   * Takes epoch milliseconds as a decimal string and formats them as h:mma in the default
		   * locale, e.g. 14:05 gives "2:05PM".
		   */
		  String getStartHour(String millis)
		    {
		     long time = Long.parseLong(millis);
		     
		     SimpleDateFormat sdf = new SimpleDateFormat("h:mma");

		        Calendar cal1 = Calendar.getInstance();
		        cal1.setTimeInMillis(time);
		        return sdf.format(cal1.getTime());
		       
		    }

	}

	/**
	 * Returns the response body, or "" when offline or on any failure; showMessage posts its dialog
	 * to handler, so it may be called from a worker thread here.
	 */
	public String postData(String url, List<NameValuePair> nameValuePair) {
		String result = "";
		PersistentCookieStore pcs = new PersistentCookieStore(this.context);
		// Checks the app's connectivity flag before any network work; when it is false, a dialog
		// is queued and "" is returned.
		if (!ConstantData.isConnected) {
			showMessage("Connection Unavailable",
					" Some features of the app may not be available!");
			return result;
		}

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
		
			// Clears the WebView cookie store and turns cookie acceptance on before each request;
			// the HTTP client below has its own cookie store.
			CookieSyncManager.createInstance(this.context);
			CookieManager cm = CookieManager.getInstance();
			cm.removeAllCookie();
			cm.setAcceptCookie(true);
			CookieSyncManager.getInstance().sync();
			List<Cookie> cookies = pcs.getCookies();

			if (cookies.isEmpty()) {
				Log.e("No Values for Cookie", "no cookies received");
			} else {
				// Scans the persisted cookies for attendee_id, event_id and organization_id and
				// stores each one in LoginPageActivity's static fields, where later calls can
				// still reach it.
				for (int i = 0; i < cookies.size(); i++) {
					if (cookies.get(i).getName().contentEquals("attendee_id") == true) {
						GridHome.attId = cookies.get(i).getValue();
						LoginPageActivity.cookies_attId = cookies.get(i);
						Log.e("Cookies of Attendee Id....", GridHome.attId);
					}

					if (cookies.get(i).getName().contentEquals("event_id") == true) {
						LoginPageActivity.cookies_EventId = cookies.get(i);
						Log.e("Cookies of Event Id....", GridHome.attId);
					}

					if (cookies.get(i).getName().contentEquals("organization_id") == true) {
						LoginPageActivity.cookies_ORGId = cookies.get(i);
						Log.e("Cookies of organization Id....", GridHome.attId);
					}

				}
			}
			// Cookies are sent from the static fields, so values kept by an earlier call are still
			// sent when this call found none.
			httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);

			httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);

			httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
			HttpResponse response = null;
			response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			// result is assigned only after the whole body has been read, so any failure part-way
			// leaves it as "".
			if (resEntity != null) {
				InputStream inputStream = resEntity.getContent();
				result = this.convertStreamToString(inputStream);
				inputStream.close();
				httpPost.abort();
			}
		} catch (SocketException e) {
			showMessage("Connection Unavailable",
					" Some features of the app may not be available!");
		} catch (UnknownHostException e) {
			showMessage("Connection Unavailable",
					" Some features of the app may not be available!");
		} catch (Exception e) {
		}
		return result;
	}

	public void showMessage(final String title, final String message) {
		// postData calls this on its worker threads, so the dialog is built on handler's thread.
		handler.post(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle(title);
					alertDialog.setMessage(message);
					// The listener is empty; pressing the button just closes the dialog.
					alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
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
	 * Appends "\n" after each line, including the last, and decodes with the platform default
	 * charset.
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
	 * Parses "yyyy-MM-dd h:mma" text and returns null when parsing fails.
	 */
	public Date convertToDate(String dmy) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mma");
		try {
			date = sdf.parse(dmy);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
