/*
 * Stores each device as a String array and draws one row per entry. The row's buttons hand the
 * device's id and type to SettingDelAlarmDeviceActivity: deleteDevice at once, and updateDevice
 * after OK in the rename dialog. addDevice and clear both redraw the list right away.
 */
package object.remotesecurity.client.setting.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import object.remotesecurity.client.R;
import object.remotesecurity.client.setting.SettingDelAlarmDeviceActivity;

/**
 * Rows of the alarm devices: name and online state, a delete button and a rename button that asks
 * for the new name.
 */
public class DeviceListAdapter extends BaseAdapter
{
	private final Context context;
	private final SettingDelAlarmDeviceActivity activity;
	private final List<String[]> devices = new ArrayList<String[]>();

	public DeviceListAdapter(Context context, SettingDelAlarmDeviceActivity activity)
	{
		this.context = context;
		this.activity = activity;
	}

	public void addDevice(String name, String id, String type, int isOnline)
	{
		// The array has a fixed layout: 0 name, 1 id, 2 type, 3 online flag as text. getView reads
		// these indexes, so the order must stay the same.
		devices.add(new String[] { name, id, type, String.valueOf(isOnline) });
		notifyDataSetChanged();
	}

	public void clear()
	{
		devices.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return devices.size();
	}

	@Override
	public Object getItem(int position)
	{
		return devices.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.setting_del_device_item, parent, false);
		// The array is final so the click listeners can capture it. Listeners are made anew on
		// each bind so a recycled row never acts on the device it showed before. Only an isOnline
		// of 1 shows online; any other value shows offline.
		final String[] device = devices.get(position);
		((TextView) row.findViewById(R.id.device_name)).setText(device[0]);
		((TextView) row.findViewById(R.id.device_state)).setText("1".equals(device[3]) ? R.string.device_online
				: R.string.device_offline);
		row.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.deleteDevice(device[1], device[2]);
			}
		});
		row.findViewById(R.id.rename_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The box starts with the current name, so OK without edits sends that same name,
				// and Cancel closes the dialog with no call.
				final EditText nameEdit = new EditText(context);
				nameEdit.setText(device[0]);
				new AlertDialog.Builder(context).setTitle(R.string.rename).setView(nameEdit)
						.setPositiveButton(R.string.text_alert_ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The text is read when OK is pressed, not when the dialog opens,
								// so an emptied box sends an empty name.
								activity.updateDevice(device[1], nameEdit.getText().toString(), device[2]);
							}
						}).setNegativeButton(R.string.text_alert_cancel, null).show();
			}
		});
		return row;
	}
}
