/*
 * Binds the WifiItem entries kept in ArrayAdapter's list, one row each, and reuses recycled rows.
 */
package object.remotesecurity.client.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import object.p2pipcam.bean.WifiItem;
import object.remotesecurity.client.R;

/**
 * Rows of scanned networks: the name and the signal score.
 */
public class WifiListAdapter extends ArrayAdapter<WifiItem> {

	public WifiListAdapter(Context context) {
		super(context, R.layout.wifi_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A new row is inflated only when there is no recycled one to reuse.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.wifi_list_item, parent, false);
		}
		// The signal is set through String.valueOf so that it shows as decimal text; setText with
		// a bare int would take the value as a resource id.
		WifiItem item = getItem(position);
		((TextView) row.findViewById(R.id.wifi_item_ssid)).setText(item.getSsid());
		((TextView) row.findViewById(R.id.wifi_item_signal)).setText(String.valueOf(item.getSignal()));
		return row;
	}
}
