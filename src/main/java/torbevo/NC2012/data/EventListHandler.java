/*
 * Moves on from the EventList screen when a message arrives: it dismisses EventList.dialog, then
 * opens the login page when EventList.mLoginReq equals "y" in any case, otherwise GridHome,
 * finishing EventList either way. Any exception in this sequence is caught and ignored.
 */
package torbevo.NC2012.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import torbevo.NC2012.EventList;
import torbevo.NC2012.GridHome;
import torbevo.NC2012.LoginPageActivity;
import torbevo.NC2012.R;

public class EventListHandler extends Handler{
	Context context;
	EventList activity;
	public EventListHandler(Context context) {
		this.context = context;
		// The context must be an EventList activity; any other type makes this cast throw
		// ClassCastException.
		activity = (EventList) context;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			EventList.dialog.dismiss();
			
			/*
			 * if true - Go to Login Page Activity 
			 * if false - Go to GridHome Activity
			 * 
			 */
			if(EventList.mLoginReq.equalsIgnoreCase("y")){
				
				Intent intent = new Intent(activity, LoginPageActivity.class);
				intent.putExtra("registration_required", EventList.registration_required);
				activity.startActivity(intent);
				// Finishing EventList after starting the next screen removes it from the back
				// stack.
				activity.finish();
				
				activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			} else{
				
				EventList.fromEventPage = false;
				Intent intent = new Intent(activity, GridHome.class);
				activity.startActivity(intent);
				activity.finish();
				
				activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		} catch (Exception e) {
		
		}
	
	}
}
