// Stand-in for the old Facebook Android SDK (com.facebook.android), which no registry serves:
// the error a Graph API call reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}

}
