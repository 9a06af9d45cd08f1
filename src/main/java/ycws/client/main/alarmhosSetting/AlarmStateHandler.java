/*
 * Redraws the alarm host screen's alarm switch from its alarmState field, on the main thread.
 */
package ycws.client.main.alarmhosSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/** Message 0: draws the alarm switch for the screen's alarmState (1 on, else off). */
class AlarmStateHandler extends Handler {
	private final AlarmHostSettingActivity activity;

	AlarmStateHandler(AlarmHostSettingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 is the only code acted on; any other code is ignored.
		if (msg.what == 0) {
			activity.alarmSwitch.setImageResource(activity.alarmState == 1
					? R.drawable.alarm_switch_on : R.drawable.alarm_switch_off);
		}
	}
}
