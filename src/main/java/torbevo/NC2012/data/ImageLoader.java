package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads row images off the UI thread. Bitmaps are kept in a memory cache shared by every loader,
 * keyed by url. A finished load is shown only if the ImageView's tag still equals its url, so a
 * recycled row never gets the picture of the row it showed before.
 */
public class ImageLoader {

	/**
	 * Static, so one cache serves every loader; shown code never removes an entry.
	 */
	static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public ImageLoader(Context context) {
	}

	/**
	 * The caller sets imageView's tag to url first. pb is hidden when the image is shown or the
	 * load fails; it may be null.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView, final ProgressBar pb) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// A cached bitmap is shown at once, with no thread and no tag check.
			if (pb != null)
				pb.setVisibility(View.GONE);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap b = getBitmap(url);
				// Failed loads are not cached, so the next call for the url tries again.
				if (b != null)
					cache.put(url, b);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The row was reused for another url; neither the image nor pb is touched.
						if (!url.equals(imageView.getTag()))
							return;
						if (b != null)
							imageView.setImageBitmap(b);
						if (pb != null)
							pb.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}

	/**
	 * Downloads and decodes the image; null on any failure.
	 */
	static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 30000 ms, so each of connect and read may wait up to 30 s.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			byte[] data = os.toByteArray();
			// decodeByteArray gives null for data it cannot decode; that is returned as a failure.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception ex) {
			Log.e("ImageLoader", "Error loading " + url + " " + ex.toString());
			return null;
		}
	}
}
