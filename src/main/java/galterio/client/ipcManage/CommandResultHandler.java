package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import object.remotesecurity.client.R;

/**
 * Takes the server's answer to the add: result 0 goes on to connect the device, 201 (already in
 * the account) and any other answer end the activation with their message.
 */
class CommandResultHandler extends Handler {

	private final ActiveProcessActivity activity;

	CommandResultHandler(ActiveProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != ActivateDeviceTask.ADD_DEVICE) {
			return;
		}
		// An unreadable answer stays at -1: null or bad JSON ends as active_failed.
		int result = -1;
		try {
			result = new JSONObject((String) msg.obj).getInt("result");
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		if (result == 0) {
			// Only result 0 goes on to connect; ConnectHandler ignores the message's what.
			activity.connectHandler.sendEmptyMessage(0);
		} else if (result == 201) {
			// StatusHandler takes the string resource id as what.
			activity.statusHandler.sendEmptyMessage(R.string.baseactivity_device_added);
		} else {
			activity.statusHandler.sendEmptyMessage(R.string.active_failed);
		}
	}
}
