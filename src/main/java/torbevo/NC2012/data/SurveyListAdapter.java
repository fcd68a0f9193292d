/*
 * Binds SurveyData names to one-line rows for a list in GridHome. Each row keeps its TextView in a
 * ViewHolder tag, so recycled rows skip findViewById.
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

class SurveyListAdapter extends BaseAdapter {

	private GridHome activity = null;
	private List<SurveyData> dataRow = null;

	public SurveyListAdapter(GridHome activity,
			List<SurveyData> rowObject) {
		this.activity = activity;
		dataRow = rowObject;
	}

	public int getCount() {
		return dataRow.size();
	}

	/**
	 * Returns the survey's name string, not the SurveyData object.
	 */
	public Object getItem(int position) {
		return dataRow.get(position).getName();
	}

	public long getItemId(int position) {
		// The ID comes from the SurveyData object's hashCode, not from its position.
		return dataRow.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Any exception while binding is logged and the view is returned as it stands, which is
		// null if inflation failed.
		try {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();

				LayoutInflater li = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.logistics_list_child, null);
				holder.text = ((TextView) view.findViewById(R.id.logistics_elem));
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			SurveyData data = dataRow.get(position);
			Log.e("aaaaaaaaaaaaa","ddddddddddddddddd      "+data.getName());
			holder.text.setText(data.getName());
		} catch (Exception e) {

			Log.e("e$$$$$$ msg ", "" + e.getMessage());
		}
		return view;
	}

	public static class ViewHolder {
		public TextView text;
	}
}
