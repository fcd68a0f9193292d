package torbevo.NC2012.data;

import android.graphics.Bitmap;

/**
 * Holder for the live updates. Each entry is a TweetData, built as new LiveData().new TweetData().
 */
public class LiveData {

	public LiveData() {

	}

	/**
	 * One live update: its text and the page it links to.
	 */
	public class TweetData {

		String text = "";
		String url = "";
		Bitmap bitmap;

		public TweetData() {

		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

}
