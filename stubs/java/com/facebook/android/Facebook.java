// Stand-in for the old Facebook Android SDK (com.facebook.android, 2011-2012), which no
// registry serves: no network. authorize() completes at once, request(path) answers a fixed
// user and request(path, params, method) records params in the static list posts and answers
// {"id":"<n>"} as a wall post would.
package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

	public static final List<Bundle> posts = new ArrayList<Bundle>();

	public Facebook(String appId) {
	}

	/**
	 * Completes at once; the real SDK first shows a login dialog.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	public String request(String graphPath) {
		return "{\"id\":\"me\",\"name\":\"Stub User\"}";
	}

	public String request(String graphPath, Bundle params, String httpMethod) {
		posts.add(params);
		return "{\"id\":\"" + posts.size() + "\"}";
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();

	}

}
