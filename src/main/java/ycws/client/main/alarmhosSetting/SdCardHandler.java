package ycws.client.main.alarmhosSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/**
 * Messages of the SD card screen: a camera's set result (0 refused, 1 done: the card is read
 * again), 2 when the card and record settings have arrived, 3 when the camera did not answer.
 */
class SdCardHandler extends Handler {
	private final AlarmHostSettingSDCardActivity activity;

	SdCardHandler(AlarmHostSettingSDCardActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Every outcome closes the progress first.
			activity.dismissProgress();
			activity.showMessage(R.string.setting_failed);
			break;
		case 1:
			activity.dismissProgress();
			activity.showMessage(R.string.setting_success);
			// After a done set, the card is asked for again so the sizes shown follow the change.
			activity.requestInfo();
			break;
		case 2:
			activity.loading = true;
			activity.dismissProgress();
			int total = activity.recordSettings.getSdTotal();
			int free = activity.recordSettings.getSdFree();
			activity.totalText.setText(activity.getString(R.string.sd_total, total));
			// Used is total minus free: 8000 total and 3000 free shows 5000 used.
			activity.usedText.setText(activity.getString(R.string.sd_used, total - free));
			activity.freeText.setText(activity.getString(R.string.sd_free, free));
			// Cover and enable are checked only for the value 1.
			activity.coverCheckBox.setChecked(activity.recordSettings.getCover() == 1);
			activity.sizeEditText.setText(String.valueOf(activity.recordSettings.getSize()));
			activity.enableCheckBox.setChecked(activity.recordSettings.getEnable() == 1);
			break;
		case 3:
			activity.dismissProgress();
			activity.showMessage(R.string.camera_no_answer);
			break;
		}
	}
}
