package ycws.client.main.speechSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The server's ipc and box lists polled while sending, handed to the screen on the main thread;
 * a list that did not come (no answer) is skipped.
 */
class ResultHandler extends Handler {
	/**
	 * These must match the what values SendThread passes with each list.
	 */
	static final int IPC_LIST = 1;
	static final int BOX_LIST = 2;

	private final YcwsSettingWifiSendActivity activity;

	ResultHandler(YcwsSettingWifiSendActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Null obj means no answer; the next round polls again.
		if (msg.obj == null) {
			return;
		}
		// Any other what is ignored.
		if (msg.what == IPC_LIST) {
			activity.handleIpcResponse((String) msg.obj);
		} else if (msg.what == BOX_LIST) {
			activity.handleBoxResponse((String) msg.obj);
		}
	}
}
