/*
 * Holds CameraInfo rows in memory for a ListView and builds each row from a recycled or newly
 * inflated view. addDevice and addItem notify the list so it redraws at once, and clear does the
 * same. getView reads a device's name, id and lock state by position, so positions run from 0 to
 * getCount() minus 1.
 */
package ycws.client.main.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.R;

/**
 * Rows of the alarm host, camera and box lists: name, id and lock state of each device.
 */
public class AlarmHostAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Insertion order is display order, and nothing checks for duplicates, so adding one device
	 * twice shows two rows.
	 */
	private final ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();

	/** authority is the account's (2 guest); the rows offer no action it would limit. */
	public AlarmHostAdapter(Context context, int authority) {
		this.context = context;
	}

	public void addDevice(String name, String id, String user, String pwd, int alarmFlag,
			String hostId, int boxFlag, int online) {
		addItem(new CameraInfo(name, id, user, pwd, alarmFlag, hostId, boxFlag, online));
	}

	public void addItem(CameraInfo camera) {
		cameras.add(camera);
		notifyDataSetChanged();
	}

	public CameraInfo getCamera(int position) {
		return cameras.get(position);
	}

	public void clear() {
		cameras.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and every text view below is set again so no text
		// from its last device remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_alarm_host_item, parent, false);
		}
		CameraInfo camera = cameras.get(position);
		((TextView) convertView.findViewById(R.id.alarm_host_item_name)).setText(camera.getName());
		((TextView) convertView.findViewById(R.id.alarm_host_item_id)).setText(camera.getId());
		// A lock state of 1 shows locked and 0 shows unlocked; any other value, such as -1, shows
		// unknown.
		int lock = camera.getLockState();
		((TextView) convertView.findViewById(R.id.alarm_host_item_lock)).setText(lock == 1
				? R.string.device_lock_locked : lock == 0 ? R.string.device_lock_unlocked : R.string.device_lock_unknown);
		return convertView;
	}
}
