/*
 * Supplies list rows for a GridHome screen from a list of LogisticsData, showing each entry's name
 * in a TextView inflated from logistics_list_child. Rows are recycled through a ViewHolder kept as
 * the view's tag, so inflation, lookup and typeface setup happen once per created row.
 */
package torbevo.NC2012.data;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.R;

import java.util.List;

class LogisticsListAdapter extends BaseAdapter {
	private List<LogisticsData> dataRow = null;
	private GridHome activity = null;

	public LogisticsListAdapter(GridHome a, List<LogisticsData> d) {
		activity = a;
		dataRow = d;
	}

	public int getCount() {
		return dataRow.size();
	}

	public Object getItem(int position) {
		// Returns the entry's name, not the LogisticsData itself.
		return dataRow.get(position).getName();
	}

	public long getItemId(int position) {
		return dataRow.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			ViewHolder holder;
			// Only a fresh row is inflated and styled; a recycled convertView already carries its
			// holder in the tag.
			if (vi == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.logistics_list_child, null);
				holder.text = (TextView) vi.findViewById(R.id.logistics_elem);
				holder.text.setTypeface(ConstantData.typeface);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			LogisticsData logisticsObj = dataRow.get(position);
			holder.text.setText(logisticsObj.getName());
		} catch (Exception e) {
			// Any failure is only logged, and the view is returned as it stands, which may be
			// null.
			Log.e("e$$$$$$ msg ", "" + e.getMessage());
		}
		return vi;
	}

	public static class ViewHolder {
		public TextView text;
	}
}
