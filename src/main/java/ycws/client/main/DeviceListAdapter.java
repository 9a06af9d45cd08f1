/*
 * Holds the device list's rows as string arrays and redraws the list on every add or clear. Each
 * row is drawn as the device name plus an online or offline label.
 */
package ycws.client.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import object.remotesecurity.client.R;

/**
 * Rows of the account's device list: each device's name and online state.
 */
class DeviceListAdapter extends BaseAdapter
{
  private final Context context;
  private final YcwsMoreDeviceListActivity activity;
  /**
   * Each row is {name, id, type, hostId, status, flag} as strings. Only index 0 and index 4 are
   * drawn; the rest is returned with the row by getItem.
   */
  private final List<String[]> devices = new ArrayList<String[]>();

  DeviceListAdapter(Context context, YcwsMoreDeviceListActivity activity) {
    this.context = context;
    this.activity = activity;
  }

  /** status is the server's is_online (1 online); flag is kept with the row. */
  void addDevice(String name, String id, String type, String hostId, int status, int flag) {
    // Numbers are stored as text, so status 1 becomes "1", which getView matches.
    this.devices.add(new String[] { name, id, type, hostId, String.valueOf(status), String.valueOf(flag) });
    notifyDataSetChanged();
  }

  void clearDevices() {
    this.devices.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.devices.size();
  }

  @Override
  public Object getItem(int position) {
    return this.devices.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a recycled row when the list offers one, so both text views must be set for every
    // position.
    View row = convertView != null ? convertView : LayoutInflater.from(this.context).inflate(R.layout.device_item, parent, false);
    // Any status other than "1", such as 0 or 2, is drawn as offline.
    String[] device = this.devices.get(position);
    ((TextView)row.findViewById(R.id.device_name)).setText(device[0]);
    ((TextView)row.findViewById(R.id.device_state)).setText(this.activity.getString(
        "1".equals(device[4]) ? R.string.device_online : R.string.device_offline));
    return row;
  }
}
