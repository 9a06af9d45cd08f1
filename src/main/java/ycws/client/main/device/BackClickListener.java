package ycws.client.main.device;

import android.view.View;

/**
 * The title bar's back arrow closes the list.
 */
class BackClickListener implements View.OnClickListener {
	private final DeviceManagerAlarmHostActivity activity;

	BackClickListener(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
