package ycws.client.main.device;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's cameras and alarm hosts (ipc_list) and hands the answer to the list.
 */
class LoadAlarmHostsTask implements Runnable {
	/**
	 * DeviceHostHandler takes this what as the camera list and then asks for a lock state.
	 */
	static final int ID = 1;

	private final DeviceManagerAlarmHostActivity activity;

	LoadAlarmHostsTask(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "ipc_list", activity.userName, activity.password);
		activity.onMessage(ID, r.json, r.code);
	}
}
