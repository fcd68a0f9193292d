// Stand-in for com.urbanairship.util.Base64 from the Urban Airship SDK, which no registry
// serves: only the decoding InputStream, handing on to java.util.Base64.
package com.urbanairship.util;

import java.io.FilterInputStream;

public class Base64 {

	/**
	 * Reads Base64 text from the wrapped stream and gives the decoded bytes.
	 */
	public static class InputStream extends FilterInputStream {

		public InputStream(java.io.InputStream in) {
			super(java.util.Base64.getDecoder().wrap(in));
		}

	}

}
