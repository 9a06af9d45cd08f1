package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Reads the account's sensor list from the server (device_list); the answer goes back through
 * onMessage.
 */
class DeviceNameFetchTask implements Runnable
{
	static final int FETCH_DEVICES = 2;

	private final SettingAlarmDeviceNameActivity activity;

	DeviceNameFetchTask(SettingAlarmDeviceNameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		HttpClient.Result r = HttpClient.post(activity, "device_list", activity.userName, activity.password);
		// Sent as what 2, which the handler takes as a plain read, so it never starts another
		// read.
		activity.onMessage(FETCH_DEVICES, r.json, r.code);
	}
}
