package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader without a progress bar: same memory cache, same background load, and the bitmap
 * is set only while the ImageView's tag still equals the url.
 */
public class ImageLoader1 {

	Context context;

	public ImageLoader1(Context context) {
		this.context = context;
	}

	/**
	 * The caller sets imageView's tag to url first.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap bitmap = ImageLoader.cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap b = ImageLoader.getBitmap(url);
				if (b == null)
					return;
				ImageLoader.cache.put(url, b);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(b);
					}
				});
			}
		}.start();
	}
}
