package ycws.client.main.device;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's smart boxes (box_list) and hands the answer to the list.
 */
class LoadBoxesTask implements Runnable {
	/**
	 * DeviceHostHandler treats any what but 1 and 3 as the box list.
	 */
	static final int ID = 2;

	private final DeviceManagerAlarmHostActivity activity;

	LoadBoxesTask(DeviceManagerAlarmHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "box_list", activity.userName, activity.password);
		activity.onMessage(ID, r.json, r.code);
	}
}
