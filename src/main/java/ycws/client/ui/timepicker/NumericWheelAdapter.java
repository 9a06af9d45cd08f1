package ycws.client.ui.timepicker;

import android.content.Context;

/** The numbers minValue..maxValue for a TimePickerView, each shown with a format ("%d" by default). */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// Both ends count, so 0..59 gives 60 items. The count is zero or negative when maxValue <
		// minValue.
		return maxValue - minValue + 1;
	}

	/** The text of item index (0 is minValue), or null outside the range. */
	public String getItemText(int index) {
		// An empty or inverted range gives null for every index.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With format "%02d" and minValue 0, index 5 gives "05".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
