package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;

/**
 * Takes the device's P2P status (what is the message type, msgparam the status) while connecting: online ends the activation with success,
 * a refused login or any failure status ends it with its message; connecting goes on waiting.
 */
class DeviceEventHandler extends Handler {

	private final ActiveProcessActivity activity;

	DeviceEventHandler(ActiveProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Statuses that arrive before ConnectHandler ran or after the end, and other message
		// types, are dropped.
		if (!activity.connecting || activity.stopped
				|| msg.what != BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS) {
			return;
		}
		switch (msg.getData().getInt("msgparam")) {
		case BridgeService.PPPP_STATUS_CONNECTING:
			// Keep waiting; the countdown bounds the wait.
			break;
		case BridgeService.PPPP_STATUS_ON_LINE:
			// StatusHandler sets stopped, so only the first ending status is shown.
			activity.statusHandler.sendEmptyMessage(R.string.active_success);
			break;
		case BridgeService.PPPP_STATUS_WRONG_USER_PWD:
			activity.statusHandler.sendEmptyMessage(R.string.active_wrong_pwd);
			break;
		// Every other status, known or not, counts as failed.
		default:
			activity.statusHandler.sendEmptyMessage(R.string.active_failed);
			break;
		}
	}
}
