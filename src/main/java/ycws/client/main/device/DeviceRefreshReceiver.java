package ycws.client.main.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the list when another screen asks the device lists to refresh.
 */
class DeviceRefreshReceiver extends BroadcastReceiver {
	private final DeviceManagerAlarmHostActivity activity;

	DeviceRefreshReceiver(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs on every broadcast this receiver gets; the intent is not looked at.
		activity.resetAdapter();
	}
}
