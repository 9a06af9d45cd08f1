package object.remotesecurity.client.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import object.remotesecurity.client.R;

/**
 * Takes the server answers on the main thread. The save's answer is the device list holding the
 * sensor's smac_result; when the save got no proper answer, the list is read again to see whether
 * the sensor was kept, and when that fails too the save failed.
 */
class DeviceNameHandler extends Handler
{
	private final SettingAlarmDeviceNameActivity activity;

	DeviceNameHandler(SettingAlarmDeviceNameActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		String json = (String) msg.obj;
		// Only a save answer falls back to a re-read, and the progress dialog stays up until that
		// re-read answers.
		if (msg.what == SaveDeviceNameTask.SAVE_DEVICE && (json == null || !json.contains("device_list")))
		{
			activity.fetchDeviceList();
			return;
		}
		activity.dismissProgress();
		// An answer counts as good only when its text contains device_list; the status code is not
		// looked at.
		if (json == null || !json.contains("device_list"))
		{
			Toast.makeText(activity, R.string.baseactivity_device_new_save_failure, Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.parseDeviceList(json);
		}
	}
}
