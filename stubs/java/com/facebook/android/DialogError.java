// Stand-in for the old Facebook Android SDK (com.facebook.android), which no registry serves:
// the error the login dialog reports.
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}

}
