package ycws.client.main.alarmhosSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/**
 * Messages of the recording screen: a camera's set result (0 refused, 1 done), or 2 when its
 * record settings have arrived, which are then shown.
 */
class RecordingHandler extends Handler {
	private final AlarmHostSettingRecordingActivity activity;

	RecordingHandler(AlarmHostSettingRecordingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 0 and 1 only show a message; the settings are not read again.
		case 0:
			activity.showMessage(R.string.setting_failed);
			break;
		case 1:
			activity.showMessage(R.string.setting_success);
			break;
		case 2:
			activity.loading = true;
			// Message 2 needs progressDialog to exist; it is dismissed without a null check.
			activity.progressDialog.dismiss();
			// Cover and enable are checked only for the value 1.
			activity.coverCheckBox.setChecked(activity.recordSettings.getCover() == 1);
			activity.sizeEditText.setText(String.valueOf(activity.recordSettings.getSize()));
			activity.enableCheckBox.setChecked(activity.recordSettings.getEnable() == 1);
			activity.refreshDayButtons();
			break;
		}
	}
}
