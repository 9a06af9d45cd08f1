package ycws.client.main.alarmhosSetting;

import android.content.DialogInterface;

import object.p2pipcam.nativecaller.NativeCaller;

/** OK of the "close infrared" confirm: turns the camera's infrared off. */
class CloseInfraredListener implements DialogInterface.OnClickListener {
	private final AlarmHostSettingInfraredActivity activity;

	CloseInfraredListener(AlarmHostSettingInfraredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 0 turns infrared off. Neither the dialog nor which is read.
		NativeCaller.PPPPInfraredSwitch(activity.cameraId, 0);
	}
}
