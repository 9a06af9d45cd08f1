package ycws.client.main.alarmhosSetting;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the recording screen's record size in step with its size field (an empty field is skipped). */
class SizeTextWatcher implements TextWatcher {
	private final AlarmHostSettingRecordingActivity activity;

	SizeTextWatcher(AlarmHostSettingRecordingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// parseInt throws NumberFormatException on empty text, so the size keeps its last value
		// while the field is cleared.
		if (s.length() > 0) {
			activity.recordSettings.setSize(Integer.parseInt(s.toString()));
		}
	}
}
