package object.remotesecurity.client.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the progress dialog and shows the device list the server answered, on the main thread.
 */
class DelAlarmDeviceHandler extends Handler
{
	private final SettingDelAlarmDeviceActivity activity;

	DelAlarmDeviceHandler(SettingDelAlarmDeviceActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
		// The old rows are cleared first, so the parsed answer replaces the list instead of
		// extending it.
		activity.adapter.clear();
		activity.parseDeviceList((String) msg.obj);
	}
}
