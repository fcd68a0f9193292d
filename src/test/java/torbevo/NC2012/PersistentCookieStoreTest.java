/*
 * Checks that PersistentCookieStore keeps a cookie across separate instances built on the same
 * application context. It also checks that adding a second cookie with the same name and domain
 * leaves a single cookie that holds the new value.
 */
package torbevo.NC2012;

import static org.junit.Assert.assertEquals;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {
	@Test
	public void keepsCookiesAcrossInstancesAndReplacesByName() {
		BasicClientCookie first = new BasicClientCookie("attendee_id", "501");
		first.setDomain("127.0.0.1");
		first.setPath("/");
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(first);
		BasicClientCookie second = new BasicClientCookie("attendee_id", "502");
		second.setDomain("127.0.0.1");
		// Each new store reads what earlier instances saved, so this add sees the first cookie.
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(second);

		Cookie kept = new PersistentCookieStore(RuntimeEnvironment.getApplication()).getCookies().get(0);
		// Only one cookie remains, even though the second cookie was added without a path.
		assertEquals(1, new PersistentCookieStore(RuntimeEnvironment.getApplication()).getCookies().size());
		assertEquals("502", kept.getValue());
		assertEquals("127.0.0.1", kept.getDomain());
	}
}
