package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoader without a progress bar: the same memory cache and background load, and the bitmap
 * is set only while the ImageView's tag still equals the url.
 */
public class ImageLoader1 extends ImageLoader {

	public ImageLoader1(Context context) {
		super(context);
	}

	/**
	 * The caller sets imageView's tag to url first.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		// With pb null, a finished load only sets the bitmap.
		DisplayImage(url, activity, imageView, null);
	}
}
