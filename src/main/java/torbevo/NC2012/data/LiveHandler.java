/*
 * Builds the live-updates screen when a message arrives and swaps it into GridHome.frmlayout.
 * handleMessage lists GridHome.liveTweetDataList through LiveListAdapter, opens
 * InteractiveMapActivtiy for a tapped row, records a LIVE_VIEW tracking row, themes the header and
 * background, and starts a banner rotation on a WebView. The rotation, BannerWebViewTask, onTouch
 * and HelloBannerWebViewTask share imgNo, bannerIndex and bannerUrl to know which banner is loaded
 * and where a click should lead. The constructor casts its context to GridHome, so that context
 * must be one.
 */
package torbevo.NC2012.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;
import torbevo.NC2012.SettingClassActivity;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class LiveHandler extends Handler implements View.OnTouchListener{
	
	Context context;
	LayoutInflater inflater;
	GridHome gridHome;
	WebView bannerWebView;
	Runnable bannerRotation;
	ProgressDialog progressDialog;
    String bannerUrl;
    
    Handler handler =new Handler();
    /**
     * Index of the next banner to load; it wraps to 0 at the end of GridHome.BannerListElement.
     */
    int imgNo=0;
    /**
     * Index of the banner currently loaded; it is static, so every LiveHandler shares it.
     */
    static int bannerIndex;

	public LiveHandler(Context context) {
		this.context = context;
		gridHome=(GridHome)context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // A fresh layout is inflated on every message, so each call rebuilds the whole screen.
		 View mLinearLayout = inflater.inflate(R.layout.live_layout, null);
		 ListView list = (ListView) mLinearLayout.findViewById(R.id.liveList);
		 
		 
		 TextView heading = (TextView) mLinearLayout.findViewById(R.id.live_heading);
		 heading.setTypeface(ConstantData.typeface, Typeface.BOLD);
		 heading.setText("Live Updates");

			LiveListAdapter liveListAdapter = new LiveListAdapter(gridHome, GridHome.liveTweetDataList);
			list.setAdapter(liveListAdapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The position indexes the same list the adapter shows, so row and data stay
					// aligned while that list is unchanged.
					String name=GridHome.liveTweetDataList.get(position).getText();
					String mapUrl=GridHome.liveTweetDataList.get(position).getUrl();
										
					Intent mapIntent=new Intent(context,InteractiveMapActivtiy.class);
					mapIntent.putExtra("name",name);
					mapIntent.putExtra("mapUrl", mapUrl);
					context.startActivity(mapIntent);
					
				}
			});
			
			Date currentDate = new Date();
            ReportDataProcessor rdp=new ReportDataProcessor(gridHome);
    		// Records a LIVE_VIEW event with a timestamp string, passing the attendee id for two
    		// parameters; the returned value is only logged.
    		long res=rdp.new ReportDataHelper(context).insertTrackReportIntoDB(GridHome.attId,GridHome.attId,"LIVE_VIEW",ConstantData.EVENT_Id,ConstantData.DEVICEID,new Timestamp(currentDate.getTime()).toString());
    		Log.e("Track Inserted result into db..",""+res);
    		
    		
			try{
				// Stops the rotation posted on the previous screen's banner view, so repeated
				// messages do not leave several rotations running.
				if(bannerWebView!=null) bannerWebView.removeCallbacks(bannerRotation);
				bannerWebView = (WebView) mLinearLayout.findViewById(R.id.bannerImageViewId);
				bannerWebView.setOnTouchListener(this);
	    		bannerRotation = new Runnable() {
	    			public void run() {
	    				if(!GridHome.BannerListElement.equals(null)){
		    				// An empty list hides the banner and ends the rotation, since nothing
		    				// is posted again.
		    				if(!GridHome.BannerListElement.isEmpty()){
		    					
					    			bannerUrl=GridHome.BannerListElement.get(imgNo).getImage_url();
					    			Log.e("Banner url...",bannerUrl);
					        		new BannerWebViewTask();
					        		imgNo++;
					        		// With three banners, successive runs load 0, 1 and 2; imgNo
					        		// then reaches 3 and wraps to 0.
					        		if(imgNo>=GridHome.BannerListElement.size()){
					        			imgNo=0;
					        		}
				    				// Reschedules itself every 15 seconds; the first run comes 2
				    				// seconds after the screen is built.
				    				bannerWebView.postDelayed(this,15000);
		    				}else{
		    					bannerWebView.setVisibility(View.GONE);
		    				}
	    				}else{
	    					bannerWebView.setVisibility(View.GONE);
	    				}
	    				
	    			}
	    		};
	    		bannerWebView.postDelayed(bannerRotation,2000);
			}catch(Exception e){
				Log.e("Execption in loading in banner list","NO record for bannder...");			
			}
				
		 
		 
		 View liveHeader= (View) mLinearLayout.findViewById(R.id.liveHeaderId);
			try{
				if(!GridHome.app_header_image_BD.equals(null)){
					liveHeader.setBackgroundDrawable(GridHome.app_header_image_BD);
					Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
				}
			}catch(Exception t){}

			View liveLayout= (View) mLinearLayout.findViewById(R.id.liveLayoutId);
			try{
                if(GridHome.appBgColorCode != 0){
					liveLayout.setBackgroundColor(GridHome.appBgColorCode);
					Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
                }
			}catch(Exception t){
				Log.e("Execption in app_background_image_BD image...", t.toString());
			}
			
			
			Button eventHome=(Button)mLinearLayout.findViewById(R.id.liveeventListBtn);
			eventHome.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					
					Intent intent = new Intent(context,GridHome.class);
					context.startActivity(intent);
					// Starts a new GridHome, finishes the current one and then applies the
					// slide-right animation.
					gridHome.finish();
					gridHome.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					
					
				}
				
			});
			
				// Replaces whatever the shared frame layout showed with this screen.
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(mLinearLayout);
		
	}

	class LiveListAdapter extends BaseAdapter {

		private GridHome activity = null;
		private List<LiveData.TweetData> dataRow = null;

		public LiveListAdapter(GridHome a, List<LiveData.TweetData> list) {
			activity = a;
			dataRow = list;
		}

		public int getCount() {
			return dataRow.size();
		}

		public Object getItem(int position) {
			return dataRow.get(position);
		}

		public long getItemId(int position) {
			return dataRow.get(position).hashCode();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder viewHolder;
			try {
				// A row view is inflated only when none is recycled; recycled views reuse their
				// ViewHolder from the tag and skip repeated findViewById calls.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.live_child, null);
					viewHolder.name = (TextView) vi.findViewById(R.id.live_twitter_name);
					viewHolder.imgvw = (ImageView) vi.findViewById(R.id.twitter_image);
					
					vi.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) vi.getTag();
				}

				LiveData.TweetData data = dataRow.get(position);

				viewHolder.name.setText(data.getText());

				String text = data.getText();					
				// The icon is chosen by substring: "Facebook" wins over "Twitter" when both
				// appear, and other text sets no image here.
				if (text.contains("Facebook")) {
					viewHolder.imgvw.setImageResource(R.drawable.f);
				} else if (text.contains("Twitter")) {
					viewHolder.imgvw.setImageResource(R.drawable.t);
				}
					
			} catch (Exception e) {
				Log.e("e$$$$$$ msg ", "" + e.getMessage());
			}
			return vi;
		}

		public class ViewHolder {
			public TextView name;
			public TextView text;
			public TextView time;
			ImageView imgvw;

		}

	}
	
	
	
	

	public class BannerWebViewTask {
		
		public BannerWebViewTask() {
			// Captured before the rotation increments imgNo, so it names the banner being loaded.
			bannerIndex=imgNo;
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			bannerWebView.loadUrl(bannerUrl);
	}

	}
	public boolean onTouch(View v, MotionEvent event) {
		
		try{
			// Acts only while AttendeesHandler.touchOnBanner is set and clears it afterwards, so
			// one touch sequence opens at most one goto page until the flag is set again.
			if(AttendeesHandler.touchOnBanner){
				Log.e("touch on web view...","touch on web view..." );
				String bannerGotoUrl=GridHome.BannerListElement.get(bannerIndex).getGoto_url();
	    		Log.e("Banner url...",bannerGotoUrl);
	    		
				Date currentDate = new Date();
	            ReportDataProcessor rdp=new ReportDataProcessor(context);
	    		long res=rdp.new ReportDataHelper(context).insertTrackReportIntoDB(GridHome.attId,GridHome.attId,"AD_CLICK",ConstantData.EVENT_Id,ConstantData.DEVICEID,new Timestamp(currentDate.getTime()).toString());
	    		Log.e("Track Inserted result into db..",""+res);
	    		
	    		
				Intent  bannerGoToIntent=new Intent(context,SettingClassActivity.class);
	    		bannerGoToIntent.putExtra("loginPage",false);
	    		bannerGoToIntent.putExtra("bannerGotoUrl",bannerGotoUrl);
	    		context.startActivity(bannerGoToIntent);
	    		AttendeesHandler.touchOnBanner=false;
			}
			
		}catch(Exception ey){}
		// Returning true consumes every touch, so the banner WebView never handles touches itself.
		return true;
	}
	
	
    /**
     * Client for the banner WebView: tel: opens the dialer, URLs containing .pdf open ACTION_VIEW,
     * and any other navigation opens SettingClassActivity with the current banner's goto URL
     * instead of loading in the banner.
     */
    public class HelloBannerWebViewTask extends WebViewClient {
    	
    				
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		
    			if (url.indexOf("tel:") > -1) {
    				Log.e("msg=","catured tel");
    				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    			}else if(url.indexOf(".pdf") > -1){
    				   new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				 
    					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    					context.startActivity(i);
    			
    			}else{		
    					// bannerIndex is the banner shown; imgNo already points to the next one
    					String bannerGotoUrl=GridHome.BannerListElement.get(bannerIndex).getGoto_url();
    		    		Log.e("Banner url...",bannerGotoUrl);
    		    		
    					Intent  bannerGoToIntent=new Intent(context,SettingClassActivity.class);
    		    		bannerGoToIntent.putExtra("loginPage",false);
    		    		bannerGoToIntent.putExtra("bannerGotoUrl",bannerGotoUrl);
    		    		context.startActivity(bannerGoToIntent);
				
				}
    			
    			// Always true, so the banner WebView never navigates away from the banner page
    			// itself.
    			return true;
    				}
    		
    	        public void onLoadResource(WebView view, String url) {

    	        }
    	        
    	        public void onPageFinished(WebView view, String url){
    			
    		}
    }
}
