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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * One row per session: name, "d Mon,yyyy, start - end" and location. The list is kept by
 * reference, so a caller that refills it in place sees the new rows on the next redraw. The urls
 * array is not used.
 */
public class ScheduleLazyAdapter extends BaseAdapter {

	private Activity activity;
	List<ScheduleData> alist;
	private LayoutInflater inflater = null;

	public ScheduleLazyAdapter(Activity a, String[] d, List<ScheduleData> al) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.sessionlistfor_speaker, null);
			holder = new ViewHolder();

			holder.name = (TextView) vi.findViewById(R.id.txt_sc1);
			holder.name.setTypeface(ConstantData.typeface, Typeface.BOLD);
			holder.time = (TextView) vi.findViewById(R.id.txt_sc3);
			holder.time.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			holder.location = (TextView) vi.findViewById(R.id.location);
			holder.location.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		ScheduleData sdata = alist.get(position);
		holder.name.setText(sdata.getName());

		holder.time.setText(sessionTime(sdata));

		if (sdata.getLocation().equals("")) {
			holder.location.setVisibility(View.GONE);
		} else {
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText("Location : " + sdata.getLocation());
		}
		return vi;
	}

	/**
	 * "d Month,yyyy, start - end" of a session. Times look like "2012-05-14 09:30:00"; one that
	 * does not parse shows the current time.
	 */
	public static String sessionTime(ScheduleData sdata) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		try {
			cal.setTime(sdf1.parse(sdata.getStart_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			calend.setTime(sdf1.parse(sdata.getEnd_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = cal.getTimeInMillis();
		long timeend = calend.getTimeInMillis();

		String months[] = { "Jan", "Feb", "March", "April", "May", "June",
				"July", "Aug", "Sep", "Oct", "Nov", "Dec" };
		String eventDate = cal.get(Calendar.DATE) + " "
				+ months[cal.get(Calendar.MONTH)] + "," + cal.get(Calendar.YEAR);
		return eventDate + ", " + sdata.getStartHour("" + time) + " - "
				+ sdata.getEndHour("" + timeend);
	}

	public static class ViewHolder {
		public TextView name;
		public TextView time;
		public TextView location;
	}
}
