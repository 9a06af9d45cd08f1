/*
 * Holds the HostInfo rows built by addDevice and the index of the one chosen row. getView draws
 * each row as a single-choice check row, and a tap moves the choice and redraws every row.
 * getSelectedInfo and getSelectedId read the choice back and give null while nothing is chosen.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import object.remotesecurity.client.R;

/**
 * The alarm hosts a new sensor can be bound to, one choice row each; a tap on a row selects it.
 */
class AlarmHostAdapter extends BaseAdapter
{
	/** One host row: mode is the camera's host mode, status the state shown for that mode. */
	static class HostInfo
	{
		String name;
		String id;
		String user;
		int status;
		int mode;
	}

	private final Context context;
	private final Activity activity;
	private final List<HostInfo> hosts = new ArrayList<HostInfo>();
	/**
	 * -1 means nothing is chosen; any other value indexes hosts, which this class only appends to,
	 * so the index stays valid.
	 */
	private int selected = -1;

	AlarmHostAdapter(Context context, Activity activity)
	{
		this.context = context;
		this.activity = activity;
	}

	/**
	 * When several calls pass isSelected true, the last one wins, since each overwrites selected
	 * with its own index.
	 */
	void addDevice(String name, String id, String user, int status, int mode, boolean isSelected)
	{
		HostInfo info = new HostInfo();
		info.name = name;
		info.id = id;
		info.user = user;
		info.status = status;
		info.mode = mode;
		hosts.add(info);
		if (isSelected)
		{
			selected = hosts.size() - 1;
		}
	}

	HostInfo getSelectedInfo()
	{
		return selected >= 0 ? hosts.get(selected) : null;
	}

	String getSelectedId()
	{
		return selected >= 0 ? hosts.get(selected).id : null;
	}

	@Override
	public int getCount()
	{
		return hosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null)
		{
			row = (CheckedTextView) activity.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		HostInfo info = hosts.get(position);
		// For name Gate and id 123 the row reads "Gate(" followed by the id label and "ID:123)".
		row.setText(info.name + "(" + context.getString(R.string.text_camera_id_code) + "ID:" + info.id + ")");
		row.setChecked(position == selected);
		// The listener is set again on every bind because a recycled row can now stand at a
		// different position. notifyDataSetChanged re-runs getView, so the old row's check clears.
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selected = position;
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
