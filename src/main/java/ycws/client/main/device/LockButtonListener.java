package ycws.client.main.device;

import android.view.View;

/**
 * The title bar's right button: scan for a device to add.
 */
class LockButtonListener implements View.OnClickListener {
	private final DeviceManagerAlarmHostActivity activity;

	LockButtonListener(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same action as TitleClickListener, so both title controls behave alike.
		activity.startScanActivity();
	}
}
