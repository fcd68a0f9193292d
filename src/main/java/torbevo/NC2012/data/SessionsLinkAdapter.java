package torbevo.NC2012.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import torbevo.NC2012.R;

import java.util.List;

/**
 * One row per link of a session, showing the link's name. Row pos is list.get(pos). The urls array is not used.
 */
public class SessionsLinkAdapter extends BaseAdapter {

	private Activity activity;
	List<mapList> list;
	private LayoutInflater inflater = null;

	public SessionsLinkAdapter(Activity a, String[] d, List<mapList> alist) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = alist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.resource_link, null);
		}
		TextView name = (TextView) vi.findViewById(R.id.map_name);
		name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
		name.setText(list.get(position).getMapName());
		return vi;
	}
}
