package ycws.client.main.device;

import object.remotesecurity.client.http.HttpClient;

/**
 * Asks the server for one device's lock state (lock_state) and hands the answer to the list.
 */
class CheckDeviceTask implements Runnable {
	/**
	 * Must differ from LoadAlarmHostsTask.ID (1) and LoadBoxesTask.ID (2): DeviceHostHandler tells
	 * the answers apart by it.
	 */
	static final int ID = 3;

	private final DeviceManagerAlarmHostActivity activity;
	private final String uid;

	CheckDeviceTask(DeviceManagerAlarmHostActivity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "lock_state", activity.userName, activity.password,
				"ipc_id", uid);
		activity.onMessage(ID, r.json, r.code);
	}
}
