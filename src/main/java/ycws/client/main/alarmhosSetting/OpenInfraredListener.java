package ycws.client.main.alarmhosSetting;

import android.content.DialogInterface;

import object.p2pipcam.nativecaller.NativeCaller;

/** OK of the "open infrared" confirm: turns the camera's infrared on. */
class OpenInfraredListener implements DialogInterface.OnClickListener {
	private final AlarmHostSettingInfraredActivity activity;

	OpenInfraredListener(AlarmHostSettingInfraredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 1 turns infrared on. Neither the dialog nor which is read.
		NativeCaller.PPPPInfraredSwitch(activity.cameraId, 1);
	}
}
