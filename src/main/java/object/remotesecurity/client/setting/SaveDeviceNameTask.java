package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Sends the new sensor (id, name, type) bound to the selected alarm host to the server
 * (device_add); the answer, the account's device list, goes back through onMessage.
 */
class SaveDeviceNameTask implements Runnable
{
	static final int SAVE_DEVICE = 1;

	private final SettingAlarmDeviceNameActivity activity;
	private final String name;

	SaveDeviceNameTask(SettingAlarmDeviceNameActivity activity, String name)
	{
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void run()
	{
		// Id, type and host are read from the activity when the task runs, not when it is built; a
		// null host id is posted as an empty value.
		HttpClient.Result r = HttpClient.post(activity, "device_add", activity.userName, activity.password,
				"id", activity.deviceId, "name", name, "type", activity.deviceType,
				"alarm_host_id", activity.adapter.getSelectedId());
		activity.onMessage(SAVE_DEVICE, r.json, r.code);
	}
}
