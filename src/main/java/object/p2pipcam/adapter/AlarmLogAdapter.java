/*
 * Keeps AlarmLogItem rows in an in-memory list and binds each one to a layout row with text views
 * for the time, the camera and the content. add and clear only change the list, so the list view
 * sees the change only after notifyDataSetChanged is called.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.AlarmLogItem;
import object.remotesecurity.client.R;

/** Rows of the alarm log: the time, the camera name and what was reported. */
public class AlarmLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AlarmLogItem> items = new ArrayList<AlarmLogItem>();

	public AlarmLogAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void add(AlarmLogItem item) {
		items.add(item);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id means nothing after clear or after rows are added out
		// of order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and a new one is inflated only when none is given.
		// All three texts are set on every call, so a reused row shows no earlier item's values.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.alarm_log_item, parent, false);
		AlarmLogItem item = items.get(position);
		((TextView) view.findViewById(R.id.alarm_log_time)).setText(item.getCreateTime());
		((TextView) view.findViewById(R.id.alarm_log_camera)).setText(item.getCameraName());
		((TextView) view.findViewById(R.id.alarm_log_content)).setText(item.getContent());
		return view;
	}
}
