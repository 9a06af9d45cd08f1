/*
 * Reads the sensor type code and the host id from the starting intent and titles the screen with
 * that type's readable name. It shows the matching rows from the main fragment's device database
 * in a two-line list, with the name over the id. An empty result also reveals the empty-state
 * view.
 */
package ycws.client.main.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

import ycws.client.main.YcwsCameraMainFragment;

/**
 * Lists the sensors of one type ("TYPE" extra) bound to one alarm host ("alarmHostID" extra), as
 * the device database holds them.
 */
public class DeviceManagerOtherDeviceActivity extends BaseActivity {
	/**
	 * TYPES and TYPE_NAMES are parallel arrays, with index i of one pairing with index i of the
	 * other, so both must change together.
	 */
	private static final String[] TYPES = { "LL", "DS", "MA", "SK", "PD", "SF", "IK" };
	private static final int[] TYPE_NAMES = { R.string.device_type_ll, R.string.device_type_ds,
			R.string.device_type_ma, R.string.device_type_sk, R.string.device_type_pd,
			R.string.device_type_sf, R.string.device_type_ik };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_manager_other_list);
		Intent intent = getIntent();
		String type = intent.getStringExtra("TYPE");
		String alarmHostId = intent.getStringExtra("alarmHostID");

		TextView title = (TextView) findViewById(R.id.other_device_title);
		// The raw code is the fallback title, so an unknown code such as "XY" stays as "XY".
		title.setText(type);
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				title.setText(TYPE_NAMES[i]);
			}
		}
		findViewById(R.id.other_device_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This relies on YcwsCameraMainFragment.instance already being set when the screen opens.
		// Each row is a Map whose "name" and "id" keys feed text1 and text2.
		List<Map<String, String>> devices = YcwsCameraMainFragment.instance.getDatabase()
				.queryDevices(alarmHostId, type);
		ListView listView = (ListView) findViewById(R.id.other_device_list);
		listView.setAdapter(new SimpleAdapter(this, devices, android.R.layout.simple_list_item_2,
				new String[] { "name", "id" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		if (devices.isEmpty()) {
			findViewById(R.id.other_device_empty).setVisibility(View.VISIBLE);
		}
	}
}
