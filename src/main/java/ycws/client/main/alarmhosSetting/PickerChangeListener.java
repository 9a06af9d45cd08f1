/*
 * Records on the recording screen that a start time wheel has moved.
 */
package ycws.client.main.alarmhosSetting;

import ycws.client.ui.timepicker.TimePickerView;

/** A start time wheel shows another number. */
class PickerChangeListener implements TimePickerView.OnChangeListener {
	private final AlarmHostSettingRecordingActivity activity;

	PickerChangeListener(AlarmHostSettingRecordingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(TimePickerView wheel, int oldItem, int newItem) {
		// Set on any change, whatever the old and new items; nothing here clears it.
		activity.pickerChanged = true;
	}
}
