package object.remotesecurity.client.more;

import object.remotesecurity.client.http.HttpClient;

/**
 * Sends a lock mode to the server on a worker thread and hands the answer to the screen.
 */
class LockModeTask implements Runnable {
	static final int ID = 1;
	private final SecurityModeSettingActivity activity;
	private final String userName;
	private final String password;
	private final String mode;

	/**
	 * Account and mode are fixed when the task is built, so later edits on the screen do not
	 * change what is sent.
	 */
	LockModeTask(SecurityModeSettingActivity activity, String userName, String password, String mode) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
		this.mode = mode;
	}

	@Override
	public void run() {
		HttpClient.Result r = HttpClient.post(activity, "lock_mode_set", userName, password, "lock_mode", mode);
		activity.onHttpResult(ID, r.json, r.code);
	}
}
