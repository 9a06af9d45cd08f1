/*
 * Keeps a camera's positions as string arrays and draws each one as its position text and device
 * name, with a delete button. Delete asks for confirmation in a dialog on the given activity. On
 * OK it hands the row's device id to the callback under code DELETE. The adapter removes nothing
 * itself, so the row stays until the screen clears and refills the list.
 */
package ycws.client.main.alarmhosSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;

/**
 * Rows of a camera's positions (position and device name) with a delete button. A confirmed
 * delete is handed to the screen as onMessage(DELETE, deviceId, 0); the alarm host screen and the
 * setting screen both use it.
 */
public class PositionAdapter extends BaseAdapter {
	/**
	 * The value 3 keeps this code apart from the position screen's load and delete request ids, 1
	 * and 2.
	 */
	public static final int DELETE = 3;
	private final Context context;
	private final DeviceCallback callback;
	private final Activity activity;
	/**
	 * Each row is {deviceId, position, userName, deviceName}; userName is stored but not drawn.
	 */
	private final List<String[]> positions = new ArrayList<String[]>();

	public PositionAdapter(Context context, DeviceCallback callback, Activity activity) {
		this.context = context;
		this.callback = callback;
		this.activity = activity;
	}

	public void addPosition(String deviceId, String position, String userName, String deviceName) {
		positions.add(new String[] { deviceId, position, userName, deviceName });
		notifyDataSetChanged();
	}

	public void clear() {
		positions.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.position_item, parent, false);
		final String[] item = positions.get(index);
		((TextView) row.findViewById(R.id.position_text)).setText(item[1]);
		((TextView) row.findViewById(R.id.device_name)).setText(item[3]);
		// The listener is set again on every bind because rows are recycled; each listener
		// captures the item of its own position.
		row.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setMessage(R.string.position_delete_confirm)
						.setPositiveButton(R.string.text_alert_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Passes the device id as the message object, with 0 as the extra
								// value.
								callback.onMessage(DELETE, item[0], 0);
							}
						}).setNegativeButton(R.string.text_alert_cancel, null).show();
			}
		});
		return row;
	}
}
