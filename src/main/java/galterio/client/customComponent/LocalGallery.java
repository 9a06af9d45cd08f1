/*
 * Passes every touch event to an optional OnMyTouchListener and then lets the Gallery handle it as
 * usual. The listener only observes the event and cannot consume it.
 */
package galterio.client.customComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/** A Gallery that tells its OnMyTouchListener of each touch before handling it. */
@SuppressWarnings("deprecation")
public class LocalGallery extends Gallery {
	private OnMyTouchListener myTouch;

	public LocalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyTouch(OnMyTouchListener myTouch) {
		this.myTouch = myTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (myTouch != null) {
			// The listener returns nothing, so it cannot stop the Gallery's own handling.
			myTouch.onMyTouch(event);
		}
		return super.onTouchEvent(event);
	}
}
