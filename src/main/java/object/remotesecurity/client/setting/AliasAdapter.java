package object.remotesecurity.client.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;

/**
 * The alarm hosts a new camera can be bound to, one choice row each; a tap on a row selects it.
 */
class AliasAdapter extends BaseAdapter {

	/**
	 * One row. type is the CameraInfo type (1 camera, 2 smart box); mode how the device in
	 * CameraList works as alarm host: 1 a camera that is an alarm host, 2 a smart box, 0 neither.
	 */
	static class Item {
		String id;
		String name;
		String user;
		String password;
		int type;
		int mode;
	}

	private final Context context;
	private final Activity activity;
	private final List<Item> items = new ArrayList<Item>();
	/**
	 * -1 until a row is chosen; items is only appended to, so a set index stays valid.
	 */
	private int selected = -1;

	AliasAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	void addItem(String id, String name, String user, String password, int type, boolean isSelected) {
		Item item = new Item();
		item.id = id;
		item.name = name;
		item.user = user;
		item.password = password;
		item.type = type;
		// Scans the whole list: with no matching id mode stays 0, and when an id appears twice the
		// last match wins.
		for (CameraInfo info : CameraList.cameras) {
			if (info.getId().equals(id)) {
				// A smart box (type 2) is always mode 2 whatever its host mode; any other device
				// takes its host mode.
				item.mode = info.getType() == 2 ? 2 : info.getHostMode();
			}
		}
		items.add(item);
		if (isSelected) {
			selected = items.size() - 1;
		}
	}

	Item getSelected() {
		return selected >= 0 ? items.get(selected) : null;
	}

	/** The id of the selected row, null when none is selected. */
	String getHostId() {
		return selected >= 0 ? items.get(selected).id : null;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			row = (CheckedTextView) activity.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		Item item = items.get(position);
		row.setText(item.name + "(" + context.getString(R.string.text_camera_id_code) + "ID:" + item.id + ")");
		row.setChecked(position == selected);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The redraw after notifyDataSetChanged moves the check to this row; the listener
				// holds this bind's position.
				selected = position;
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
