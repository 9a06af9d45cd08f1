package ycws.client.main.alarmhosSetting;

import android.view.View;

/** Back button of the alarm host settings: closes the screen. */
class BackClickListener implements View.OnClickListener {
	private final AlarmHostSettingActivity activity;

	BackClickListener(AlarmHostSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click closes the settings screen; the view is not checked.
		activity.finish();
	}
}
