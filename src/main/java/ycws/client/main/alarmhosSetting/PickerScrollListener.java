/*
 * Marks on the recording screen that a start time wheel is scrolling.
 */
package ycws.client.main.alarmhosSetting;

import ycws.client.ui.timepicker.TimePickerView;

/** A start time wheel starts to scroll. */
class PickerScrollListener implements TimePickerView.OnScrollListener {
	private final AlarmHostSettingRecordingActivity activity;

	PickerScrollListener(AlarmHostSettingRecordingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(TimePickerView wheel) {
		// Stays true until PickerFinishListener clears it.
		activity.pickerScrolling = true;
	}
}
