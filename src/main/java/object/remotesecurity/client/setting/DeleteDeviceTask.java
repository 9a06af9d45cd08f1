package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Asks the server to delete an alarm device on a worker thread; the answer is the new device list,
 * in which that device's dmac_result tells how the delete went.
 */
class DeleteDeviceTask implements Runnable
{
	static final int ID = 2;
	private final SettingDelAlarmDeviceActivity activity;
	private final String id;

	DeleteDeviceTask(SettingDelAlarmDeviceActivity activity, String id, String deviceType)
	{
		this.activity = activity;
		this.id = id;
		// Recorded at construction, before the request runs, so the answered list can be read for
		// this device's dmac_result.
		activity.selectedDeviceId = id;
	}

	@Override
	public void run()
	{
		HttpClient.Result r = HttpClient.post(activity, "device_delete", activity.userName, activity.password, "id", id);
		activity.onMessage(ID, r.json, r.code);
	}
}
