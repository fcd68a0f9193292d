/*
 * Builds the About screen, recoloring it at startup from appearance values held as static fields
 * on GridHome, then wiring its dashboard button to close the screen. Each of the four tweaks runs
 * in its own try block, so one that fails does not stop the others or the listener setup.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class About extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		View aboutHeaderId=(View) findViewById(R.id.aboutHeaderId);
		// If the header drawable is null this check throws, and the empty catch then leaves the
		// layout's own header background in place.
		try{
			if(!GridHome.app_header_image_BD.equals(null))
			{
				aboutHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
				         
			}
			}
			catch (Exception e) {
			}
		
		View aboutLayoutId=(View) findViewById(R.id.aboutLayoutId);
		try{
			// A color code of zero means no color was chosen, so the layout keeps its own
			// background; the inner layout below follows the same rule.
			if(GridHome.appBgColorCode!=0)
			{
				aboutLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
				         
			}
			}
			catch (Exception e) {
				Log.e("Execption in app_background_image_BD image...", e.toString());
			}
		
		View aboutInnerLayoutId=(View) findViewById(R.id.aboutInnerLayoutId);
		try{
			if(GridHome.appBgColorCode!=0)
			{
				aboutInnerLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
				         
			}
			}
			catch (Exception e) {
				Log.e("Execption in app_background_image_BD image...", e.toString());
			}
		
		Button eventHome=(Button) findViewById(R.id.abt_eventListBtn);
		try{
		if(!GridHome.app_dashboard_button.equals(null))
		{
			eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
			Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");   
		}
		}
		catch (Exception e) {
			
		}
		eventHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling overridePendingTransition straight after finish makes the closing screen
				// use the slide-right animations instead of the default ones.
				About.this.finish();
				About.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
	}

}
