package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Asks the server to delete a position on a worker thread and hands the answer to the screen.
 */
class DeletePositionTask implements Runnable
{
	static final int ID = 2;
	private final SettingDelPositionActivity activity;
	private final String id;

	DeletePositionTask(SettingDelPositionActivity activity, String id)
	{
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void run()
	{
		// The id goes as device_id; the answer returns as ID 2, which DelPositionHandler takes as
		// a delete result.
		HttpClient.Result r = HttpClient.post(activity, "position_delete", activity.userName, activity.password, "device_id", id);
		activity.onMessage(ID, r.json, r.code);
	}
}
