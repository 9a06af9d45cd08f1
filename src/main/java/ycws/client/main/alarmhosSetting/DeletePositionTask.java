package ycws.client.main.alarmhosSetting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Asks the server to delete a position on a worker thread and hands the answer to the screen.
 */
class DeletePositionTask implements Runnable {
	static final int ID = 2;
	private final AlarmHostSettingPositionActivity activity;
	private final String id;

	DeletePositionTask(AlarmHostSettingPositionActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void run() {
		// A blocking call on the worker thread. The row's device id goes as device_id and the
		// screen's camera as ipc_id.
		HttpClient.Result r = HttpClient.post(activity, "position_delete", activity.userName, activity.password, "device_id", id, "ipc_id", activity.cameraId);
		// Handed back under ID 2, which the handler treats as a delete answer.
		activity.onMessage(ID, r.json, r.code);
	}
}
