/*
 * Keeps the messages in ArrayAdapter's own list, so items come and go through its methods; getView
 * binds each visible row on demand and reuses a recycled row when the list offers one.
 */
package object.remotesecurity.client.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import object.p2pipcam.bean.AlarmMessage;
import object.remotesecurity.client.R;

/**
 * Rows of the alarm message history: title and time of each message.
 */
public class AlarmAdapter extends ArrayAdapter<AlarmMessage> {

	public AlarmAdapter(Context context) {
		super(context, R.layout.alarm_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds both text views, so only a new row is inflated;
		// attachToRoot false leaves adding it to the list.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.alarm_item, parent, false);
		AlarmMessage msg = getItem(position);
		((TextView) row.findViewById(R.id.alarm_title)).setText(msg.getTitle());
		((TextView) row.findViewById(R.id.alarm_time)).setText(msg.getAlarmTime());
		return row;
	}
}
