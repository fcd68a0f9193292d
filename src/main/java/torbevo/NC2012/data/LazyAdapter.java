/*
 * getView builds each row from alist by position, reusing recycled views through a ViewHolder kept
 * in the row's tag. Logos load through ImageLoader1, which applies a bitmap only while the
 * ImageView's tag still matches its url.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

/**
 * List adapter for exhibitor rows (logo, name, booth); the filter comes from an ExhibitorHandler
 * built on the same activity, which must be the GridHome.
 */
public class LazyAdapter extends BaseAdapter implements Filterable {
	private Activity activity;
	List<ExhibitorData> alist;
	private LayoutInflater inflater = null;
	public ImageLoader1 imageLoader;
	Filter filter;

	public LazyAdapter(Activity a, String[] d, List<ExhibitorData> al) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader1(activity.getApplicationContext());
		// The list is held, not copied, so getCount and getView always read its current contents.
		alist = al;
	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		// The row id is the position, so ids change when the list is filtered or reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item, null);
			holder = new ViewHolder();

			holder.text = (TextView) vi.findViewById(R.id.text);
			// Typefaces are set only when a row is inflated; a recycled row keeps them.
			holder.text.setTypeface(ConstantData.typeface, Typeface.BOLD);
			holder.booth_txt = (TextView) vi.findViewById(R.id.booth_name);
			holder.booth_txt.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			holder.image = (ImageView) vi.findViewById(R.id.image);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		ExhibitorData edata = alist.get(position);
		holder.text.setText(edata.getName());

		if (edata.getLocation().equals("")) {
			holder.booth_txt.setVisibility(View.GONE);
		} else {
			// VISIBLE must be set again because a recycled row may have hidden its booth line for
			// an earlier exhibitor.
			holder.booth_txt.setVisibility(View.VISIBLE);
			holder.booth_txt.setText("Booth:" + edata.getLocation());
		}

		// The logo url is absolute. The tag records which url this recycled view now wants.
		String url = edata.getImage();
		// The tag is set even for an empty url: a load still running for the row's previous url
		// then finds a different tag and does not overwrite this row.
		holder.image.setTag(url);
		if (url.equals("")) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(url, activity, holder.image);
		}
		return vi;
	}

	public static class ViewHolder {
		public TextView text;
		public TextView booth_txt;
		public ImageView image;
	}

	public Filter getFilter() {
		// Built once and cached, so every call returns the same filter.
		if (filter == null)
			filter = new ExhibitorHandler(activity).new ExhibitorNameFilter();
		return filter;
	}
}
