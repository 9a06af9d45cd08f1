package galterio.client.customComponent;

import android.view.MotionEvent;

/** Told of every touch a LocalGallery receives. */
public interface OnMyTouchListener {
	/**
	 * It cannot consume the event; the gallery handles it afterwards.
	 */
	void onMyTouch(MotionEvent ev);
}
