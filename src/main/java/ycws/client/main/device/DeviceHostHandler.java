package ycws.client.main.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/**
 * Handles the list's server answers on the main thread: a loaded list fills the adapter and ends
 * the loading dialog; a camera list then asks for its first entry's lock state (the server keeps
 * none for boxes), which is put on the rows. A list that cannot be loaded shows the failure.
 */
class DeviceHostHandler extends Handler {
	private final DeviceManagerAlarmHostActivity activity;

	DeviceHostHandler(DeviceManagerAlarmHostActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String response = (String) msg.obj;
		// A lock-state answer returns before the dialog step, so it never ends the loading dialog.
		if (msg.what == CheckDeviceTask.ID) {
			activity.updateLockState(response);
			return;
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			// Nulled so the other list's answer does not dismiss it a second time.
			activity.loadingDialog = null;
		}
		if (response == null) {
			activity.showMessage(R.string.device_action_failed);
			return;
		}
		// Any what other than 1 and 3 is taken as the box list.
		if (msg.what == LoadAlarmHostsTask.ID) {
			activity.addIpcDevices(response);
			activity.checkFirstDevice();
		} else {
			activity.addBoxDevices(response);
		}
	}
}
