package ycws.client.main.alarmhosSetting;

import object.remotesecurity.client.R;

/** Ends the wait for the record settings when the camera has not answered (loading still false). */
class TimeoutTask implements Runnable {
	private final AlarmHostSettingRecordingActivity activity;

	TimeoutTask(AlarmHostSettingRecordingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skipped once an answer has set loading; the dialog goes before the message shows.
		if (!activity.loading) {
			activity.progressDialog.dismiss();
			activity.showMessage(R.string.camera_no_answer);
		}
	}
}
