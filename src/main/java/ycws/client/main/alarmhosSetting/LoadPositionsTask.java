package ycws.client.main.alarmhosSetting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's positions (ipc_id: the screen's camera, whose login it may carry) on a
 * worker thread and hands the answer to the screen.
 */
class LoadPositionsTask implements Runnable {
	static final int ID = 1;
	private final AlarmHostSettingPositionActivity activity;

	LoadPositionsTask(AlarmHostSettingPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A blocking call on the worker thread. The answer goes back under ID 1, which the handler
		// reads as the position list.
		HttpClient.Result r = HttpClient.post(activity, "position_list", activity.userName, activity.password, "ipc_id", activity.cameraId);
		activity.onMessage(ID, r.json, r.code);
	}
}
