/*
 * Lists the sessions held in the static MapWebActivity.mapSessionList, one row per ScheduleData
 * showing name, start and end time, and location when it has one. Tapping a row opens
 * MapSessionListDetails. The header, background and back button take their look from static values
 * in GridHome. The back button empties that shared list and puts a new empty one in its place
 * before closing, so the next opening starts empty unless the list is filled again.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torbevo.NC2012.data.ConstantData;
import torbevo.NC2012.data.ScheduleData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MapSessionList extends Activity{
/**
 * Format of each session's start and end time strings, for example "2012-05-01 09:30:00".
 */
SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * The same two calendars are reused for every row. A row whose time fails to parse keeps the
	 * time left by the previous row, or the creation time if it is the first.
	 */
	Calendar cal=Calendar.getInstance();
	Calendar calend=Calendar.getInstance();
	
	ListView mapList;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapsession);
        
        mapList = (ListView) findViewById(R.id.mapsessionlistid);
        // The adapter keeps a reference to the same list object, not a copy of its contents.
        MapListAdapter maplistadpter = new MapListAdapter(MapSessionList.this, MapWebActivity.mapSessionList);
        mapList.setAdapter(maplistadpter);
        
        mapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
        		Intent intent=new Intent(MapSessionList.this, MapSessionListDetails.class);
        		// Passes the row position as session_id. The details screen receives the same
        		// list, which lets it look the session up by that position.
        		intent.putExtra("session_id", arg2);
        		MapSessionListDetails.sessionsList = MapWebActivity.mapSessionList;
        		startActivity(intent);
        	}
        });
        
        
        View mapHeaderId = findViewById(R.id.mapWebHeaderId);
        try {
            if (!GridHome.app_header_image_BD.equals(null)) {
                mapHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
            }

        } catch (Exception e) {
        }
        View mapLayoutId = findViewById(R.id.messageLayoutId);
        try {

            // A value of 0 means no colour was set, so the layout's own background stays.
            if (GridHome.appBgColorCode != 0) {
                mapLayoutId.setBackgroundColor(GridHome.appBgColorCode);
                Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
            }

        } catch (Exception e) {
            Log.e("Execption in app_background_image_BD image...", e.toString());
        }
        
        Button backButton = (Button) findViewById(R.id.maps_eventListBtn);
        try {
            if (!GridHome.app_dashboard_button.equals(null)) {
                backButton.setBackgroundDrawable(GridHome.app_dashboard_button);
                Log.e("Changed the dashboard button at run time",
                        "Changed the dashboard button at run time");
            }

        } catch (Exception e) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
            	// clear() also empties the list that the adapter and
            	// MapSessionListDetails.sessionsList still point to. Only after that does the
            	// static field get a new empty list.
            	MapWebActivity.mapSessionList.clear();
            	MapWebActivity.mapSessionList=new ArrayList<ScheduleData>();
                finish();
                // Closes with a slide-right animation.
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_right_out);
            }
        });
        
    }
    
    /**
     * Adapts a ScheduleData list to rows. Count, item and id all come from the list position.
     */
    public class MapListAdapter extends BaseAdapter{
    	
    	private Activity activity;
    	private LayoutInflater inflater=null;
    	
    	ArrayList<ScheduleData> list;
    	
    	public MapListAdapter(Activity a, ArrayList<ScheduleData> alist){
    		activity=a;
    		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		list=alist;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row view is inflated on every call.
			View view= inflater.inflate(R.layout.mapsession_adapter_layout, null);
			TextView mapsession_name=(TextView)view.findViewById(R.id.mapsession_name);
			TextView mapsession_time=(TextView)view.findViewById(R.id.mapsession_time);
			TextView map_location=(TextView)view.findViewById(R.id.map_location);
			
			mapsession_name.setTypeface(ConstantData.typeface,Typeface.NORMAL);
			
			mapsession_name.setText(list.get(position).getName());
			
			try {
				cal.setTime(sdf1.parse(list.get(position).getStart_time()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				calend.setTime(sdf1.parse(list.get(position).getEnd_time()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The parsed times are handed on as decimal millisecond strings to getStartHour and
			// getEndHour.
			long time=cal.getTimeInMillis();
			long timeend= calend.getTimeInMillis();
			
			// The end hour is read from MapWebActivity.mapSessionList at the same position. After
			// onCreate that is the same object as list.
			mapsession_time.setText(list.get(position).getStartHour(""+time)+" - "+MapWebActivity.mapSessionList.get(position).getEndHour(""+timeend));

			// An empty location hides the location line, and any other value is shown.
			if(list.get(position).getLocation().equals(""))
				map_location.setVisibility(View.GONE);
			else{
			map_location.setVisibility(View.VISIBLE);
			map_location.setText(list.get(position).getLocation());
			}
			
			return view;
		}
    	
    }
}
