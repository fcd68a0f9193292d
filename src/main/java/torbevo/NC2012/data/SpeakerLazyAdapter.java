/*
 * Shows a list of SpeakerData as rows with the name as "last, first", a line joining title and
 * company, and an image loaded through ImageLoader. The image URL is built from
 * ConstantData.BASE_URL. Each row keeps its child views in a ViewHolder stored as the view's tag,
 * so recycled rows skip the lookups. Filtering is handed to a SpeakerNameFilter, which is built
 * once from a SpeakerHandler and then cached.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import torbevo.NC2012.R;

import java.util.List;

public class SpeakerLazyAdapter extends BaseAdapter implements Filterable {
	private Activity activity;
	List<SpeakerData> alist;
	/**
	 * Static, so every adapter instance shares it, and each constructor call replaces it with the
	 * inflater of the latest activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	Filter filter;
	/**
	 * The list is kept by reference, so changes made to it later show up in getCount and getView.
	 */
	public SpeakerLazyAdapter(Activity a, String[] d, List<SpeakerData> al) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		alist = al;
	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs are not stable if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		ProgressBar pb = null;
		// A new row is inflated and its three child views are cached in a holder. A recycled row
		// only reads the holder back from its tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.attendee_item, null);
			holder = new ViewHolder();

			holder.text = (TextView) vi.findViewById(R.id.attendee_name);
			holder.title = (TextView) vi
					.findViewById(R.id.attendee_company_title);
			holder.image = (ImageView) vi.findViewById(R.id.attendee_image);
			holder.text.setGravity(Gravity.LEFT);
			holder.title.setGravity(Gravity.LEFT);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.text.setText(alist.get(position).getLast_name() + ", "
				+ alist.get(position).getFirst_name());
		String title = alist.get(position).getTitle();
		String company = alist.get(position).getCompany();
		// Example: title "CTO" and company "Acme" give "CTO, Acme". If either is empty, the two
		// are joined with no separator, so title "" and company "Acme" give "Acme".
		if ((company != null && !company.equals(""))
				&& (title != null && !title.equals("")))
			title = title + ", " + company;
		else
			title = title + company;
		holder.title.setText(title);
		// Because the fixed prefix is always present, url is non-empty here, so the progress bar
		// is made visible for every row.
		String url = ConstantData.BASE_URL+"conf/v1/main"
				+ alist.get(position).getImageURL();
		Log.e("Image Urlllllllllllll    ", "Urllllllll   " + url);

		if (url != null && !url.equals("")) {
			pb = (ProgressBar) vi.findViewById(R.id.att_img_progress);
			pb.setVisibility(View.VISIBLE);
		}
		// The tag records which URL this row's image view was last asked to show.
		holder.image.setTag(url);

		// pb stays null when the URL check fails, and is passed to the loader either way.
		imageLoader.DisplayImage(url, activity, holder.image, pb);
		return vi;
	}

	public static class ViewHolder {
		public TextView text;
		public TextView title;
		public ImageView image;
	}

	public Filter getFilter() {

		// Built lazily on the first call and reused afterwards. The SpeakerHandler exists only to
		// construct its inner filter class.
		if (filter == null) {
			SpeakerHandler speakerHandler = new SpeakerHandler(activity);
			filter = speakerHandler.new SpeakerNameFilter();
		}
		return filter;
	}
}
