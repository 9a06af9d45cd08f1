package ycws.client.main.speechSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread messages of the pairing wifi list: a message ends the wait, closing the progress
 * dialog when one is shown.
 */
class WifiHandler extends Handler {
	private final YcwsSettingWifiActivity activity;

	WifiHandler(YcwsSettingWifiActivity activity) {
		// Bound to the main looper, so the dismiss runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Cleared so that a later message does nothing.
			activity.progressDialog = null;
		}
	}
}
