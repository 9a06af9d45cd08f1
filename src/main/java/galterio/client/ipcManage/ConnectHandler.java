package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * Connects the added device over P2P with its factory login and starts the countdown; its status
 * comes back through onCameraStatus.
 */
class ConnectHandler extends Handler {

	private final ActiveProcessActivity activity;

	ConnectHandler(ActiveProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// No connection is started once the activation has ended, whether by timeout, failure or
		// exit.
		if (activity.stopped) {
			return;
		}
		// Set before StartPPPP so DeviceEventHandler accepts this connection's status reports.
		activity.connecting = true;
		NativeCaller.StartPPPP(activity.deviceId, ActivateDeviceTask.CAMERA_USER, ActivateDeviceTask.CAMERA_PWD);
		// The first tick comes a second later, and CountdownHandler counts down from there.
		activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
