package object.remotesecurity.client.setting;

import android.content.DialogInterface;

/** OK of the save result dialog: closes it, and the screen too when finishActivity is 1. */
class DeviceNameDialogListener implements DialogInterface.OnClickListener
{
	private final SettingAlarmDeviceNameActivity activity;
	private final int finishActivity;

	DeviceNameDialogListener(SettingAlarmDeviceNameActivity activity, int finishActivity)
	{
		this.activity = activity;
		this.finishActivity = finishActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// Any value but 1 only closes the dialog and leaves the screen open.
		if (finishActivity == 1)
		{
			activity.finish();
		}
	}
}
