package torbevo.NC2012.data;

import android.app.Activity;

import java.util.List;

/**
 * One row per link of an exhibitor or a sponsor: the same rows as a session's links.
 */
public class ExhibitorLinkAdapter extends SessionsLinkAdapter {

	/**
	 * Adds nothing; d and alist go straight to SessionsLinkAdapter.
	 */
	public ExhibitorLinkAdapter(Activity a, String[] d, List<mapList> alist) {
		super(a, d, alist);
	}
}
