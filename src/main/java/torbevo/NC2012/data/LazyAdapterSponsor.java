/*
 * Each row shows one sponsor's name from alist by position; a recycled row reuses its TextView,
 * which is kept directly as the row's tag instead of in a holder.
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
import android.widget.TextView;

import torbevo.NC2012.R;

import java.util.List;

/**
 * List adapter for sponsor rows (name only); the filter comes from a SponsorHandler built on the
 * same activity, which must be the GridHome.
 */
public class LazyAdapterSponsor extends BaseAdapter implements Filterable {
	private Activity activity;
	List<SponsorData> alist;
	private LayoutInflater inflater = null;
	Filter filter;

	public LazyAdapterSponsor(Activity a, String[] d, List<SponsorData> al) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is held by reference, so getCount and getView read its contents at call time.
		alist = al;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		TextView name;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.sponsor_name_row, null);
			name = (TextView) vi.findViewById(R.id.txt_sponsor_name);
			// The typeface is set once at inflation; recycled rows keep it.
			name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			vi.setTag(name);
		} else {
			name = (TextView) vi.getTag();
		}
		// Only the text changes per position; nothing else in the row depends on the sponsor.
		name.setText(alist.get(position).getName());
		return vi;
	}

	public Filter getFilter() {
		// Created on first use and reused on every later call.
		if (filter == null)
			filter = new SponsorHandler(activity).new SponsorNameFilter();
		return filter;
	}
}
