package galterio.client.playback;

import android.content.Context;

import java.util.Comparator;

/**
 * Orders the "yyyy-MM-dd" date keys of the recordings list newest first. The keys are the first ten
 * characters of the file names, so their text order is their date order.
 */
public class DateComparator implements Comparator<Object> {

	public DateComparator(Context context) {
	}

	@Override
	public int compare(Object first, Object second) {
		// Arguments are swapped to give descending order; a key that is not a String throws
		// ClassCastException.
		return ((String) second).compareTo((String) first);
	}
}
