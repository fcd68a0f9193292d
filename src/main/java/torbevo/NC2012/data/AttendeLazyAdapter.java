/*
 * Binds each AttendeesData entry to an attendee_item row, showing "Last, First" and a joined title
 * and company line, with the row image hidden. While binding rows near the end of the list, it
 * also toggles AttendeesHandler's shared show-more button based on the row's last-name initial and
 * the AttedeesDataProcessor._showmore flag. Filtering is handed to AttendeesHandler's
 * AttendeeNameFilter.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import torbevo.NC2012.R;

import java.util.List;

public class AttendeLazyAdapter extends BaseAdapter implements Filterable {

	private Activity activity;
	List<AttendeesData> alist;
	/**
	 * Static, so each new adapter replaces the inflater that all instances use.
	 */
	private static LayoutInflater inflater = null;
	LayoutInflater inflater1 = null;
	public ImageView imageView;
	public View frameView;
	Filter filter;
	public ImageLoader imageLoader;

	public AttendeLazyAdapter(Activity a, String[] d, List<AttendeesData> alist) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.alist = alist;
	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static, and reassigned on every getView call to the row being returned.
	 */
	public static View vi;

	public View getView(int position, View convertView, ViewGroup parent) {
		vi = convertView;

		ViewHolder holder;

		// Only a freshly inflated row has its image and frame hidden; recycled rows keep that
		// state because nothing here shows them again.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.attendee_item, null);

			holder = new ViewHolder();

			holder.text = (TextView) vi.findViewById(R.id.attendee_name);
			holder.title = (TextView) vi.findViewById(R.id.attendee_company_title);
			holder.image = (ImageView) vi.findViewById(R.id.attendee_image);
			holder.image.setVisibility(View.GONE);
			frameView = vi.findViewById(R.id.Imagefrmlayout);
			frameView.setVisibility(View.GONE);
			imageView = (ImageView) vi.findViewById(R.id.attendee_image);
			imageView.setVisibility(View.GONE);

			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Log.e("Attendeeeee HANDLEEEEEEEEEE  ",
				"ATTENDEDDDDDD HANDLEEEEEE  "
						+ alist.get(position).getFirst_name() + " "
						+ alist.get(position).getLast_name());

		holder.text
				.setText(alist.get(position).getLast_name() + ", "
						+ alist.get(position).getFirst_name());
		String title = alist.get(position).getTitle();
		String company = alist.get(position).getCompany();
		// For example, title "CTO" with company "Acme" gives "CTO, Acme", and title "" with
		// company "Acme" gives "Acme".
		if (company != null && !company.equals("") && title != null
				&& !title.equals(""))
			title += ", " + company;
		else
			title += company;

		holder.title.setText(title);

		// Show the "show more" button only near the end of the list while still in the current letter
		if (position >= (alist.size() - 3)) {
			// An empty last name or alphabet value does not match, and the button is hidden.
			if (alist
					.get(position)
					.getLast_name()
					.regionMatches(true, 0, AttendeesHandler.alphabet, 0, 1)) {

				// With 20 rows, only positions 17 to 19 reach this point. Last name "adams"
				// matches alphabet "A" because the first-letter compare ignores case, and the flag
				// must then be exactly 1 to show the button.
				if (AttedeesDataProcessor._showmore == 1) {

					AttendeesHandler.showMore_button.setVisibility(View.VISIBLE);
				} else {
					AttendeesHandler.showMore_button.setVisibility(View.GONE);
				}

			} else {
				AttendeesHandler.showMore_button.setVisibility(View.GONE);
			}
		} else {
			AttendeesHandler.showMore_button.setVisibility(View.GONE);
		}

		return vi;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused; a new AttendeesHandler for this activity is built only to
		// create the inner filter.
		if (filter == null)
			filter = new AttendeesHandler(activity).new AttendeeNameFilter();
		return filter;
	}

	/**
	 * Keeps the row's views in its tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView text;
		public TextView title;
		public ImageView image;
	}
}
