/*
 * On process start, stores the device id, unregisters from GCM, checks the device and manifest,
 * and calls register with the sender id when the stored registration id is empty.
 */
package torbevo.NC2012;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import torbevo.NC2012.data.ConstantData;

public class SamplePushActivity extends Application{
	public void onCreate() {
		super.onCreate();
	
		try 
		{
		    final TelephonyManager tManager 	= (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		    // Any exception leaves ConstantData.DEVICEID as it was; GridHome sends it with the
		    // alerts request and stores it in the last-visit preferences.
		    ConstantData.DEVICEID 				= tManager.getDeviceId();
		} catch (Exception e) {}
		
		Log.e("IN GCM_SAMPLE_PUSH","aa gaya");
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.unregister(this);
		Log.e("info", "unregistereddd....."
				+ GCMRegistrar.getRegistrationId(this));

		GCMRegistrar.checkManifest(this);

		if (GCMRegistrar.isRegistered(this))
			Log.e("info", GCMRegistrar.getRegistrationId(this));

		String regId = GCMRegistrar.getRegistrationId(this);
		Log.e("REG_ID", regId);
		if (regId.equals("")) 
		{
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Log.e("info", GCMRegistrar.getRegistrationId(this));
		}
		else
		{
			Log.e("info", "already registered as" + regId);
		}

	}
}
