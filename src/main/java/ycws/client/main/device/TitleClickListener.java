package ycws.client.main.device;

import android.view.View;

/**
 * The title bar's right label (next to its button): scan for a device to add, as the button does.
 */
class TitleClickListener implements View.OnClickListener {
	private final DeviceManagerAlarmHostActivity activity;

	TitleClickListener(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Keep in step with LockButtonListener; both start the same scan.
		activity.startScanActivity();
	}
}
