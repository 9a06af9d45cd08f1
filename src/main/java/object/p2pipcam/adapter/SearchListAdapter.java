/*
 * Collects search results in arrival order and shows each one as a two-line system row, with the
 * name above the id. addDevice compares the new entry's "cameraid" with every stored entry and
 * returns early on a match, so a repeated answer changes nothing. The view is told to refresh only
 * after an entry is really added or the list is cleared, and positions stay in step with
 * getDevice.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cameras found by a LAN search, one row each (name and id), as maps with the keys
 * "camera_mac", "camera_name" and "cameraid"; a camera answering twice is listed once.
 */
public class SearchListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();

	public SearchListAdapter(Context context) {
		this.context = context;
	}

	public void addDevice(Map<String, String> device) {
		for (Map<String, String> known : devices) {
			// equals is called on the stored entry's id, so each stored map needs a non-null
			// "cameraid".
			if (known.get("cameraid").equals(device.get("cameraid"))) {
				return;
			}
		}
		devices.add(device);
		// This is reached only after a real add, so a duplicate answer causes no redraw.
		notifyDataSetChanged();
	}

	public void clearDevices() {
		devices.clear();
		notifyDataSetChanged();
	}

	public Map<String, String> getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// simple_list_item_2 gives text1 and text2, which are filled below with the name and
			// the id.
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Map<String, String> device = devices.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(device.get("camera_name"));
		((TextView) row.findViewById(android.R.id.text2)).setText(device.get("cameraid"));
		return row;
	}
}
