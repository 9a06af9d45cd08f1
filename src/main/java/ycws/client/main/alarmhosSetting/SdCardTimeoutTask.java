package ycws.client.main.alarmhosSetting;

/** Ends the wait for the SD card settings when the camera has not answered (loading still false). */
class SdCardTimeoutTask implements Runnable {
	private final AlarmHostSettingSDCardActivity activity;

	SdCardTimeoutTask(AlarmHostSettingSDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An answer that came first has set loading, so a late timeout does nothing.
		if (!activity.loading) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
