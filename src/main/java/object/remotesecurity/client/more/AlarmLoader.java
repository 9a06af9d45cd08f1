package object.remotesecurity.client.more;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's alarm messages on a worker thread and hands the answer to the screen.
 */
class AlarmLoader implements Runnable {
	static final int ID = 1;
	private final HistoryAlarmMsgActivity activity;

	AlarmLoader(HistoryAlarmMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "alarm_list", activity.userName, activity.password);
		// Runs off the main thread; r.json is null and r.code -1 when the server could not be
		// reached.
		activity.onHttpResult(ID, r.json, r.code);
	}
}
