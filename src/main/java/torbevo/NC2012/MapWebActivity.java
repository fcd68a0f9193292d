/*
 * Shows a map page in a WebView, loading either the live URL passed in the launching Intent or a
 * copy saved on external storage. When online and the "mapintractive" extra is "y", a background
 * thread downloads the page and its .xml, _bg.png, _pin.png and jquery.js siblings into a per-map
 * folder through Save_to_SD, while the UI thread loads the remote URL; when offline, the saved
 * .html is loaded instead. HelloWebViewClient handles link taps: tel: links open the dialer, .pdf
 * links open a viewer, and other links are read as "@"-separated session ids matched against
 * GridHome.scheduleList to fill the static mapSessionList before MapSessionList is started. Ismap
 * must be set before launch for the MapParamId extra to be read.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ScheduleData;
import torbevo.NC2012.data.scheduleDataProcesser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Description                       : This activity is used for display the Maps api
 */

public class MapWebActivity extends Activity{
	/**
	 * Reassigned by each Save_to_SD call to the local file chosen for the URL being downloaded.
	 */
	OutputStream output;
	URL url;		
	private String extStorageDirectory;
	public File rootFolder;	
	/**
	 * map_name and type are cut from mapUrl in onCreate; saveMapUrl, xmlUrl, bgUrl, pinUrl and
	 * jQueryUrl are set by the download thread and compared in Save_to_SD to pick each local file
	 * name.
	 */
	String mapUrl,map_name,pinUrl,xmlUrl,saveMapUrl,bgUrl,jQueryUrl,type;
	String mapParamId = "";
	/**
	 * Rebuilt on every session link tap with the schedule entries whose ids match the tapped link;
	 * it is public static so it outlives this activity.
	 */
	public static ArrayList<ScheduleData> mapSessionList = new ArrayList<ScheduleData>();
	/**
	 * When true, onCreate reads the MapParamId extra; the offline load resets it to false after
	 * appending that parameter.
	 */
	public static boolean Ismap = false;
	WebView mapsimage;
	ProgressDialog dialog;
	public Handler mHandler = null;
	String mapIntractive = "";
	LinearLayout lin1;
	/**
	 * Session ids parsed from the last tapped link, in link order.
	 */
	public ArrayList<String> sessionId = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.maps);
		
		View mapHeaderId = findViewById(R.id.mapWebHeaderId);
		try{
			// A null header drawable throws here and lands in the empty catch, leaving the
			// layout's own background.
			if(!GridHome.app_header_image_BD.equals(null)){
				mapHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch(Exception e){
			
		}
		
		View mapLayoutId = findViewById(R.id.mapWebLayoutId);
		try{
			// Zero means no color was configured, so the layout keeps its default background.
			if(GridHome.appBgColorCode!=0){
				mapLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time","Changed the app_background_image_BD at run time");
			}
		}catch(Exception e){
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}
		
		try {
		mapsimage=(WebView)findViewById(R.id.mapsimage);
		
		final Button map_back_btn = (Button) findViewById(R.id.maps_eventListBtn);
		
		try{
			if(!GridHome.app_back_button.equals(null)){
				map_back_btn.setBackgroundDrawable(GridHome.app_back_button);	
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}catch(Exception e){
			
		}
		
		Intent intent=getIntent();
		mapUrl=intent.getStringExtra("mapUrl");
		String name =intent.getStringExtra("name");
		mapIntractive = intent.getStringExtra("mapintractive");
		
		if (Ismap) {
			mapParamId = intent.getStringExtra("MapParamId");
		}
		
		Log.e("Value of Map Name is:-",name);
		Log.e("Value of Map Url is:-",mapUrl);

		try{			
			if(!mapUrl.substring(mapUrl.lastIndexOf("/"), mapUrl.lastIndexOf(".")).equals(null)){
				map_name=mapUrl.substring(mapUrl.lastIndexOf("/")+1, mapUrl.lastIndexOf("."));
				Log.e("map_name",map_name);
			}

			if(!mapUrl.substring(mapUrl.lastIndexOf("."), mapUrl.length()).equals(null)){
				String file_ext=mapUrl.substring(mapUrl.lastIndexOf("."), mapUrl.length());
				Log.e("Url file_ext:-",file_ext);
				type=file_ext.substring(1,file_ext.length());
				
				Log.e("Url type:-",type);
			}		
		}catch(Exception e){
			Log.e("Exception in type:-",e.toString());
		}
		
		// Stays up until a page finishes loading, or is dismissed at once in the offline path.
		dialog = ProgressDialog.show(this, "", "Please wait...", true);
		dialog.setCancelable(true);
		dialog.show();
		
		// Folder is named from map_name, e.g. "hall_aMapFolder" at the root of external storage;
		// mkdir simply returns false if it already exists.
		if(mapIntractive.equalsIgnoreCase("y") && ConstantData.isConnected){
			//create a directory on SDcatd		
			extStorageDirectory = Environment.getExternalStorageDirectory().toString();		
			rootFolder = new File(extStorageDirectory +"/"+map_name+"MapFolder" );
			rootFolder.mkdir();	
		}
		if(mapIntractive.equalsIgnoreCase("y") && ConstantData.isConnected){
			saveMapUrl=mapUrl;
			// Each sibling URL must be stored in its field before its Save_to_SD call, because
			// Save_to_SD picks the local file name by comparing against those fields. For
			// ".../maps/hall_a.html" the extension is swapped to give hall_a.xml, hall_a_bg.png
			// and hall_a_pin.png, while jQueryUrl swaps the whole file name to give
			// ".../maps/jquery.js".
			new Thread(){
				public void run(){
					try {
						Save_to_SD(rootFolder, saveMapUrl);
						xmlUrl = saveMapUrl.replace(mapUrl.substring(mapUrl.lastIndexOf("."),mapUrl.length()), ".xml");
						Log.e("xml url to save in sdcard",xmlUrl);
						Save_to_SD(rootFolder, xmlUrl);
						bgUrl = saveMapUrl.replace(mapUrl.substring(mapUrl.lastIndexOf("."),mapUrl.length()), "_bg.png");
						Save_to_SD(rootFolder, bgUrl);
						pinUrl = saveMapUrl.replace(mapUrl.substring(mapUrl.lastIndexOf("."),mapUrl.length()), "_pin.png");
						Save_to_SD(rootFolder, pinUrl);
						jQueryUrl = saveMapUrl.replace(mapUrl.substring(mapUrl.lastIndexOf("/")+1,mapUrl.length()), "jquery.js");
						Save_to_SD(rootFolder, jQueryUrl);
					} catch (Exception e) {
						Log.e("Exception", e.toString());
					}
				}
			}.start();
		}
		// Offline: show the copy saved by an earlier online visit from the per-map folder.
		if(!ConstantData.isConnected){
			mapsimage=(WebView)findViewById(R.id.mapsimage);//retrieving webview from xml file
			
			WebSettings webSettings=mapsimage.getSettings();//initialize web settings
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);//for built in zoom
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webSettings.setUseWideViewPort(true);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//let java script open windows

			webSettings.setPluginState(WebSettings.PluginState.ON);
			mapsimage.getSettings().setSupportMultipleWindows(true);

			mapsimage.getSettings().setPluginsEnabled(true);//set plugin enable
			mapsimage.getSettings().setUseWideViewPort(true);			
			mapsimage.getSettings().setAllowFileAccess(true);//set ture for allow file access
			if (map_name.equals("map_key")) {
				mapsimage.setInitialScale(100);//intial scale for map_key image
			} else {			
				mapsimage.setInitialScale(75);//initial scale for map images				
			}
			
			//Check SdCard is availabel or not
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {				
				Toast.makeText(this, "SdCard is not available", Toast.LENGTH_LONG).show();
			} else {
				rootFolder = new File(Environment.getExternalStorageDirectory() +"/"+map_name+"MapFolder" );
				if (rootFolder + "/" + map_name + ".html" != null) {					
					if(mapParamId.equals("")) {
						mapsimage.loadUrl("file://" + rootFolder + "/" + map_name + ".html");						
					} else {
						mapsimage.loadUrl("file://" + rootFolder + "/" + map_name + ".html?param=" + mapParamId);						
						Ismap = false;
					}
				}
			}
			// Dismissed immediately here since the page is local; the online path instead waits
			// for onPageFinished.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();				
			}
			mapsimage.setWebViewClient(new HelloWebViewClient());
		}else{
			// Online: the remote URL is loaded, with PDF URLs wrapped in the Google Docs viewer so
			// the WebView can render them.
			runOnUiThread(new Runnable(){
				public void run(){
					try{
						if(type.equals("pdf")){
							mapUrl="http://docs.google.com/viewer?url="+mapUrl;
							Log.e("Pdf map url..",mapUrl);
						}
						
						WebSettings webSettings=mapsimage.getSettings();//initialize web settings
						webSettings.setJavaScriptEnabled(true);	
						
						webSettings.setBuiltInZoomControls(true);//for built in zoom
						
						webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//let java script open windows
						webSettings.setPluginState(WebSettings.PluginState.ON);
						mapsimage.getSettings().setSupportMultipleWindows(true);
						
						mapsimage.getSettings().setPluginsEnabled(true);//set plugin enable
						mapsimage.getSettings().setUseWideViewPort(true);		
						mapsimage.getSettings().setAllowFileAccess(true);//set ture for allow file access
						if (map_name.equals("map_key")) {
							mapsimage.setInitialScale(100);//intial scale for map_key image
						} else {			
							mapsimage.setInitialScale(75);//initial scale for map images				
						}
						//identify as "Android" in the user agent
						webSettings.setUserAgentString("Android");
						
						// WebView keeps only the last client set, so this client is superseded by
						// the HelloWebViewClient set a few lines below before loadUrl runs.
						mapsimage.setWebViewClient(new WebViewClient() {
		                    public boolean shouldOverrideUrlLoading(WebView view, String url) {                    	
		                    	view.loadUrl(url);
		                        return true;
		                    }
		                    @Override
		                    public void onPageFinished(WebView view, String url) {
		                    	try{
		                    		if(dialog !=null && dialog.isShowing()){
		                    			dialog.dismiss();
		                    		}
		                    	}catch(Exception e){
		                    		
		                    	}		                        
		                    }
		                });
						
						mapsimage.setWebChromeClient(new WebChromeClient());
						mapsimage.getSettings().setAllowFileAccess(true);
						mapsimage.setWebViewClient(new HelloWebViewClient());
						mapsimage.loadUrl(mapUrl);
					}catch(Exception e){
						Log.e("Exception...", e.toString());
						if(dialog !=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				}
			});
		}

		// Back closes the activity and plays the slide-right transition.
		map_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				 overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});

		} catch (Exception e) {
			// Any failure during setup is only logged; the screen stays with whatever was applied
			// before it.
			Log.e("Error in Map Web Activtiy", "Error in Map Web Activtiy");
		}
	}


	/**
	 * Streams fileUrl into rootFolder under a name chosen by a case-insensitive match on the URL
	 * fields: saveMapUrl becomes map_name.html, xmlUrl map_name.xml, bgUrl map_name_bg.png, pinUrl
	 * map_name_pin.png and jQueryUrl jquery.js. Every exception is swallowed, so the download
	 * thread moves on to the next file after a failed one.
	 */
	private void Save_to_SD(File rootFolder, String fileUrl) {
		InputStream input = null;
		try {
			url = new URL(fileUrl);
			//save to SD Card
			input = url.openStream();
			try {
				//set the output to the local path
				if(fileUrl.equalsIgnoreCase(saveMapUrl))
					output = new FileOutputStream(rootFolder + "/" + map_name + ".html");
				else if(fileUrl.equalsIgnoreCase(xmlUrl))
					output = new FileOutputStream(rootFolder + "/" + map_name + ".xml");
				else if(fileUrl.equalsIgnoreCase(bgUrl))
					output = new FileOutputStream(rootFolder + "/" + map_name + "_bg.png");
				else if(fileUrl.equalsIgnoreCase(pinUrl))
					output = new FileOutputStream(rootFolder + "/" + map_name + "_pin.png");
				else if(fileUrl.equalsIgnoreCase(jQueryUrl))
					output = new FileOutputStream(rootFolder + "/" + "jquery.js");
				try {
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					// read returns -1 at end of stream; each chunk of up to 1024 bytes is written
					// with its actual length so a short final read writes no stale bytes.
					while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
						output.write(buffer, 0, bytesRead);
					}				
				} finally {
					// Nested finally blocks close the output first and then the input, even when
					// copying fails.
					output.close();
				}
			} finally {
				input.close();
			}	
		} catch (Exception e) {
			
		}
	}

	public class HelloWebViewClient extends WebViewClient {
		/**
		 * Always returns true, so the WebView never navigates on its own; every tap is routed
		 * here. Zoom settings and the initial scale are reapplied on each tap.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//enable javascript
		  	WebSettings webSettings=view.getSettings();
			webSettings.setJavaScriptEnabled(true);	
			//support for zoom
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);		
			if(map_name.equals("map_key")){
				mapsimage.setInitialScale(100);
			}else{			
				mapsimage.setInitialScale(75);				
			}			
			// A "tel:" anywhere in the URL hands the whole URI to the dialer.
			if(url.indexOf("tel:")>-1){
				Log.e("msg=","catured tel");
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else if(url.indexOf(".pdf")>-1) {			
				Intent intent2 = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Log.e("Url is:-", url);
				
				if (!url.substring(url.indexOf("/"), url.length()).equals(null)) {
					if(sessionId.isEmpty() || sessionId == null) {
						
					} else {
						sessionId.clear();
					}
					
					// session ids follow the last "/" and are separated by "@"
					sessionId = new ArrayList<String>();
					// Everything after the last "/" is split on "@"; ".../sessions/101@102@105"
					// gives ids 101, 102 and 105.
					String id = url.substring(url.lastIndexOf("/")+1,url.length());
					String[] tokens = id.split("@");
					for(String s : tokens)
					{
						sessionId.add(s);					
					}					
				}
				// Schedule data is loaded from the local database only when nothing is cached in
				// GridHome yet.
				if(GridHome.scheduleList.isEmpty()){												
					sessions_list();					
				}				
				if (GridHome.scheduleList != null && GridHome.scheduleList.size() > 0) {					
					mapSessionList = new ArrayList<ScheduleData>();
					// For each id in link order, the first schedule entry with the same session id
					// is added and the inner scan stops; ids without a match are skipped, and a
					// repeated id adds its entry again.
					outerloop: 
						for (int i = 0; i < sessionId.size(); i++) {							
							innerloop:
								for (int j = 0; j < GridHome.scheduleList.size(); j++) {					
									if (sessionId.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {										
										mapSessionList.add(GridHome.scheduleList.get(j));
										if(!mapSessionList.equals(null)) {											
											Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+ GridHome.scheduleList.get(j).getName());
											}
										break innerloop;
									}
							 }				
						}					
				}	
				// The session list screen opens only when at least one id matched; otherwise a
				// toast reports that there are no sessions.
				if(!mapSessionList.isEmpty()){					
					Intent intent = new Intent(MapWebActivity.this,MapSessionList.class);
					startActivity(intent);
				} else {
					Toast.makeText(MapWebActivity.this,"No Session are coming..", Toast.LENGTH_SHORT).show();
				}				
			}			
			return true;
		}

		/**
		 * Replaces any showing GridHome progress dialog with a loading dialog, reads the "V_SESS"
		 * JSON and parses it into GridHome.scheduleList. A result of "-111" only posts a
		 * background change; a parse failure is printed and the dialog dismissed.
		 */
		private void sessions_list()			
		{
			if(GridHome.myProgressDialog !=null && GridHome.myProgressDialog.isShowing()){
				GridHome.myProgressDialog.dismiss();
			}
			GridHome.myProgressDialog = ProgressDialog.show(MapWebActivity.this,"", getString(R.string.lblLoading),true);

			try 
			{
				GridHome.sessionResult = getJSONStringFromDB("V_SESS");

				if (GridHome.sessionResult.equals("-111")) {
					mHandler.post(new Runnable() {
						public void run() {
							lin1.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_to));
						}
					});

				} else {
					Log.i("result", "" + GridHome.sessionResult);
					scheduleDataProcesser schdp = new scheduleDataProcesser(MapWebActivity.this);
					GridHome.scheduleList = schdp.getScheduleListFromJSON(GridHome.sessionResult);

					if(GridHome.myProgressDialog!=null && GridHome.myProgressDialog.isShowing()){
						GridHome.myProgressDialog.dismiss();
					}
				}

			}
			catch (Exception e) {
				e.printStackTrace();
				if(GridHome.myProgressDialog!=null && GridHome.myProgressDialog.isShowing()){
					GridHome.myProgressDialog.dismiss();
				}
			}
		} 
		
		/**
		 * Opens the adapter, reads every row of the table as a JSON string and closes the adapter
		 * on both paths; an exception yields "" instead of throwing.
		 */
		private String getJSONStringFromDB(String table) 
		{
			VersionDBAdapter dhelper = new VersionDBAdapter(MapWebActivity.this);
			dhelper.open();
			String json;
			try {
				json = dhelper.selectAll(table);
			} catch (Exception ex) {
				ex.printStackTrace();
				dhelper.close();
				return "";
			}
			dhelper.close();
			return json;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Dismisses the shared progress dialog once a page finishes; any exception here is
		 * ignored.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			try{
				if(dialog.isShowing()){

					dialog.dismiss();

				}
			}catch(Exception e){
			}
		}

	}

}
