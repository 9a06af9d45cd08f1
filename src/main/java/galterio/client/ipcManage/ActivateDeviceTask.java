package galterio.client.ipcManage;

import object.remotesecurity.client.http.HttpClient;

/**
 * Adds the device to the account on the server: a smart box (DEV_TYPE "intell_box") with box_add,
 * any other device as a camera with ipc_add, stored with the camera's factory login. The answer goes
 * back through onMessage.
 */
class ActivateDeviceTask implements Runnable {

	/**
	 * The what of the onMessage call that carries the add's answer.
	 */
	static final int ADD_DEVICE = 1;
	/** The login a new camera has from the factory; ConnectHandler connects with it. */
	static final String CAMERA_USER = "admin";
	static final String CAMERA_PWD = "888888";

	private final ActiveProcessActivity activity;

	ActivateDeviceTask(ActiveProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient.Result r;
		if ("intell_box".equals(activity.deviceType)) {
			r = HttpClient.post(activity, "box_add", activity.user, activity.password,
					"box_id", activity.deviceId, "box_name", activity.name,
					"alarm_host_id", activity.alarmHostId);
		} else {
			// Any type other than intell_box is added as a camera; alarm_host only changes the
			// flag and the host id.
			boolean alarmHost = "alarm_host".equals(activity.deviceType);
			// An alarm host is its own host, as in the account's lists.
			r = HttpClient.post(activity, "ipc_add", activity.user, activity.password,
					"ipc_id", activity.deviceId, "ipc_name", activity.name,
					"ipc_user", CAMERA_USER, "ipc_pwd", CAMERA_PWD,
					"is_alarm_host", alarmHost ? "1" : "0",
					"alarm_host_id", alarmHost ? activity.deviceId : activity.alarmHostId);
		}
		// Reports exactly once with the answer's JSON text and code, whatever the outcome.
		activity.onMessage(ADD_DEVICE, r.json, r.code);
	}
}
