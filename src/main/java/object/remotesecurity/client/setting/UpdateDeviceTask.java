package object.remotesecurity.client.setting;

import object.remotesecurity.client.http.HttpClient;

/**
 * Asks the server to rename an alarm device on a worker thread; the answer is the new device list.
 */
class UpdateDeviceTask implements Runnable
{
	static final int ID = 3;
	private final SettingDelAlarmDeviceActivity activity;
	private final String type;
	private final String id;
	private final String name;

	/**
	 * The argument order is type, id, name.
	 */
	UpdateDeviceTask(SettingDelAlarmDeviceActivity activity, String deviceType, String deviceId, String deviceName)
	{
		this.activity = activity;
		this.type = deviceType;
		this.id = deviceId;
		this.name = deviceName;
		// Recorded before the request starts, as in DeleteDeviceTask, so the screen knows which
		// device the answered list concerns.
		activity.selectedDeviceId = deviceId;
	}

	@Override
	public void run()
	{
		HttpClient.Result r = HttpClient.post(activity, "device_update", activity.userName, activity.password,
				"id", id, "name", name, "type", type);
		activity.onMessage(ID, r.json, r.code);
	}
}
