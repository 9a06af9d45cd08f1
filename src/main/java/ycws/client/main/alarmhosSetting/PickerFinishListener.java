/*
 * Clears the recording screen's scrolling flag when a start time wheel stops.
 */
package ycws.client.main.alarmhosSetting;

import ycws.client.ui.timepicker.TimePickerView;

/** A start time wheel stops scrolling. */
class PickerFinishListener implements TimePickerView.OnFinishListener {
	private final AlarmHostSettingRecordingActivity activity;

	PickerFinishListener(AlarmHostSettingRecordingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(TimePickerView wheel) {
		// Pairs with PickerScrollListener, which sets this flag.
		activity.pickerScrolling = false;
	}
}
