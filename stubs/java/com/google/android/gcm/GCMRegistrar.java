// Stand-in for the Google Cloud Messaging client library (gcm.jar), which no registry serves
// and whose push service no longer exists: keeps the app's registration id in the app's
// SharedPreferences. register() stores an id derived from the package name and sender ids;
// unregister() clears it. No message is ever delivered.
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/**
	 * Stores an id at once; the library gets it later from the GCM service.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder key = new StringBuilder(context.getPackageName());
		for (String senderId : senderIds) {
			key.append(':').append(senderId);
		}
		String regId = "stub-" + UUID.nameUUIDFromBytes(key.toString().getBytes());
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static void unregister(Context context) {
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

}
