package ycws.client.main.alarmhosSetting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's positions on a worker thread and hands the answer to the screen.
 */
class LoadPositionsTask implements Runnable {
	static final int ID = 1;
	private final AlarmHostSettingPositionActivity activity;

	LoadPositionsTask(AlarmHostSettingPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "position_list", activity.userName, activity.password);
		activity.onMessage(ID, r.json, r.code);
	}
}
