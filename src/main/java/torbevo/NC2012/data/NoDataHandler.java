/*
 * Builds the no-data screen inside GridHome whenever a message arrives, whatever its content. It
 * inflates nodatalayout, applies the title, header drawable, background colour and dashboard
 * button drawable held in GridHome's static fields, and wires the button to return to GridHome. It
 * then swaps the view into GridHome.frmlayout and records the current page as "NoData".
 */
package torbevo.NC2012.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;

public class NoDataHandler extends Handler {
    /**
     * Static, so it holds the last screen built by any instance.
     */
    public static View view;
    Context context;
    GridHome activity;
    LayoutInflater inflator;

    /**
     * The context must be a GridHome, because it is cast here and later finished by the button.
     */
    public NoDataHandler(Context cntx) {
	this.context = cntx;
	activity = (GridHome) cntx;
    }

    @Override
    public void handleMessage(Message msg) {

	super.handleMessage(msg);

	inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	view = inflator.inflate(R.layout.nodatalayout, null);
	TextView txt = (TextView) view.findViewById(R.id.logistics_heading);
	if (!GridHome.displayName.equals("")) {
	    txt.setText(GridHome.displayName);
	}

	// changing header dynamically
	View logisticsHeader = (View) view.findViewById(R.id.logisticsHeaderId);
	try {
	    // When the drawable is null, equals throws and the empty catch leaves the layout's own
	    // header background.
	    if (!GridHome.app_header_image_BD.equals(null)) {
		logisticsHeader.setBackgroundDrawable(GridHome.app_header_image_BD);
		Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
	    }
	
	} catch (Exception e) {
	}

	// changing background dynamically
	View logisticsLayout = (View) view.findViewById(R.id.logisticsLayoutId);
	try {
	    // A zero code is skipped and the layout's own background stays.
	    if (GridHome.appBgColorCode != 0) {
		logisticsLayout.setBackgroundColor(GridHome.appBgColorCode);
		Log.e("Changed the app_background_image_BD at run time",
			"Changed the app_background_image_BD at run time");
	    }
	} catch (Exception e) {
	    Log.e("Execption in app_background_image_BD image...", e.toString());
	}

	// changing dashboard btn dynamically
	Button eventHome = (Button) view.findViewById(R.id.logisticseventListBtn);
	try {
	    if (!GridHome.app_dashboard_button.equals(null)) {
		eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
		Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
	    }
	} catch (Exception e) {
	}

	eventHome.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {

		Log.i("eventlistbtn", "eventlistbtn");
		try {
		    // Starts a fresh GridHome, then finishes the current one with the slide-right
		    // animation.
		    Intent intent = new Intent(context, GridHome.class);
		    context.startActivity(intent);
		    activity.finish();
		    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	});

	// Whatever the frame showed before is removed, so this screen replaces it entirely.
	GridHome.frmlayout.removeAllViews();
	GridHome.frmlayout.addView(view);
	ConstantData.currentPage = "NoData";

    }
}
