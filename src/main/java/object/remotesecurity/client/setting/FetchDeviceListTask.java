package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's alarm devices on a worker thread; a plain fetch selects no device.
 */
class FetchDeviceListTask implements Runnable
{
	static final int ID = 1;
	private final SettingDelAlarmDeviceActivity activity;

	FetchDeviceListTask(SettingDelAlarmDeviceActivity activity)
	{
		this.activity = activity;
		// Cleared at construction, so a later answer is not read against the device of an earlier
		// delete or rename.
		activity.selectedDeviceId = null;
	}

	@Override
	public void run()
	{
		HttpClient.Result r = HttpClient.post(activity, "device_list", activity.userName, activity.password);
		activity.onMessage(ID, r.json, r.code);
	}
}
