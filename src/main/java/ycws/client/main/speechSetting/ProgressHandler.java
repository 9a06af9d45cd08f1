/*
 * Rewrites the elapsed-time text for any message from the sending thread, ignoring what the
 * message holds.
 */
package ycws.client.main.speechSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import object.remotesecurity.client.R;

/**
 * After each sending round: shows how many seconds the credentials have been sent for.
 */
class ProgressHandler extends Handler {
	private final YcwsSettingWifiSendActivity activity;

	ProgressHandler(YcwsSettingWifiSendActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.sending) {
			// Integer division drops the remainder, so 2500 ms since startTime shows 2 seconds.
			long seconds = (System.currentTimeMillis() - activity.startTime.getTime()) / 1000;
			((TextView) activity.findViewById(R.id.txt_time_match)).setText(
					activity.getString(R.string.txt_sending_time, seconds));
		}
	}
}
