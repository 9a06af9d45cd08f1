package ycws.client.main.alarmhosSetting;

import android.content.DialogInterface;

import object.p2pipcam.nativecaller.NativeCaller;

/** OK of the format confirm: the camera formats its SD card; its result reaches the screen's handler. */
class FormatConfirmListener implements DialogInterface.OnClickListener {
	private final AlarmHostSettingSDCardActivity activity;

	FormatConfirmListener(AlarmHostSettingSDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts the format at once. Nothing comes back here; the result reaches the screen's
		// handler later.
		NativeCaller.PPPPFormatSD(activity.cameraId);
	}
}
