/*
 * Keeps scanned networks in an ArrayList and draws each as a row with its name, its signal number
 * and a check view shown only for selected items. clear and addItem do not call
 * notifyDataSetChanged, so the caller must do that after filling the list for the rows to redraw.
 */
package ycws.client.main.identification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.WifiItem;
import object.remotesecurity.client.R;

/**
 * Rows of scanned networks (name, signal score); the marked row, the connected or tapped
 * network, carries a check mark.
 */
public class WifiListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<WifiItem> items = new ArrayList<WifiItem>();

	public WifiListAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		items.clear();
	}

	public void addItem(WifiItem item) {
		items.add(item);
	}

	/**
	 * Returns the live list rather than a copy, so changes the caller makes show in the rows.
	 */
	public ArrayList<WifiItem> getItems() {
		return items;
	}

	/** The marked row, or null when no row is marked. */
	public WifiItem getConnectedItem() {
		// If several items are selected, the first in list order is returned.
		for (WifiItem item : items) {
			if (item.isSelected()) {
				return item;
			}
		}
		return null;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
		}
		WifiItem item = items.get(position);
		((TextView) row.findViewById(R.id.wifi_item_ssid)).setText(item.getSsid());
		((TextView) row.findViewById(R.id.wifi_item_signal)).setText(String.valueOf(item.getSignal()));
		// The check view is set both ways because a recycled row may still show an earlier row's
		// check.
		row.findViewById(R.id.wifi_item_check).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		return row;
	}
}
