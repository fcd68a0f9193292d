package torbevo.NC2012;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A CookieStore kept in SharedPreferences, so the login cookies survive a restart. Each cookie is
 * stored by name with its value, domain and path; a cookie with the same name replaces the old
 * one.
 */
public class PersistentCookieStore implements CookieStore {

	/**
	 * Renaming these keys leaves cookies stored under the old names unread.
	 */
	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_NAME_STORE = "names";
	private static final String COOKIE_NAME_PREFIX = "cookie_";

	private SharedPreferences cookiePrefs;
	private List<Cookie> cookies = new ArrayList<Cookie>();

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);

		String storedNames = cookiePrefs.getString(COOKIE_NAME_STORE, "");
		if (!storedNames.equals("")) {
			// The names list is comma-separated, in the order the cookies were added.
			for (String name : TextUtils.split(storedNames, ",")) {
				String prefix = COOKIE_NAME_PREFIX + name + ".";
				BasicClientCookie cookie = new BasicClientCookie(name,
						cookiePrefs.getString(prefix + "value", ""));
				// Only name, value, domain and path are restored; expiry and other attributes are
				// not stored.
				cookie.setDomain(cookiePrefs.getString(prefix + "domain", null));
				cookie.setPath(cookiePrefs.getString(prefix + "path", null));
				cookies.add(cookie);
			}
		}
	}

	public synchronized void addCookie(Cookie cookie) {
		// At most one cookie per name, whatever its domain or path; the new one goes to the end of
		// the list.
		for (int i = 0; i < cookies.size(); i++) {
			if (cookies.get(i).getName().equals(cookie.getName())) {
				cookies.remove(i);
				break;
			}
		}
		cookies.add(cookie);

		String prefix = COOKIE_NAME_PREFIX + cookie.getName() + ".";
		SharedPreferences.Editor editor = cookiePrefs.edit();
		editor.putString(prefix + "value", cookie.getValue());
		editor.putString(prefix + "domain", cookie.getDomain());
		editor.putString(prefix + "path", cookie.getPath());
		// The names list is rewritten in the same commit, so the stored names match the stored
		// cookies.
		editor.putString(COOKIE_NAME_STORE, joinNames());
		editor.commit();
	}

	/**
	 * Never null; empty when nothing is stored.
	 */
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies);
	}

	/**
	 * Removes the cookies expired at date. Cookies read back from the preferences carry no expiry
	 * date, so only cookies added since this store was built can expire.
	 */
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = cookiePrefs.edit();
		// Walks backwards so a removal never shifts an index not yet visited.
		for (int i = cookies.size() - 1; i >= 0; i--) {
			Cookie cookie = cookies.get(i);
			if (cookie.isExpired(date)) {
				cookies.remove(i);
				removeFromPrefs(editor, cookie.getName());
				removed = true;
			}
		}
		// The preferences are written only when a cookie was removed.
		if (removed) {
			editor.putString(COOKIE_NAME_STORE, joinNames());
			editor.commit();
		}
		return removed;
	}

	public synchronized void clear() {
		SharedPreferences.Editor editor = cookiePrefs.edit();
		for (Cookie cookie : cookies) {
			removeFromPrefs(editor, cookie.getName());
		}
		editor.remove(COOKIE_NAME_STORE);
		editor.commit();
		cookies.clear();
	}

	private void removeFromPrefs(SharedPreferences.Editor editor, String name) {
		String prefix = COOKIE_NAME_PREFIX + name + ".";
		editor.remove(prefix + "value");
		editor.remove(prefix + "domain");
		editor.remove(prefix + "path");
	}

	private String joinNames() {
		List<String> names = new ArrayList<String>();
		for (Cookie cookie : cookies) {
			names.add(cookie.getName());
		}
		return TextUtils.join(",", names);
	}
}
