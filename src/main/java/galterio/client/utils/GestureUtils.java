package galterio.client.utils;

import android.view.MotionEvent;

import object.p2pipcam.nativecaller.NativeCaller;

/** Turns a fling on the live view into a PTZ move of the camera. */
public class GestureUtils {
	/** A shorter fling (in pixels) moves nothing. */
	static final int MIN_DISTANCE = 50;

	/**
	 * Moves the camera the way the fling goes, along its longer axis: left or right pans, up or
	 * down tilts. Returns whether a move was sent.
	 */
	public static boolean handleFling(String did, MotionEvent start, MotionEvent end, float velocityX,
			float velocityY) {
		if (start == null || end == null) {
			return false;
		}
		float dx = end.getX() - start.getX();
		float dy = end.getY() - start.getY();
		int command;
		// Ties go to the horizontal axis; dx -80 with dy 30 pans left, and dx 20 with dy 40 moves
		// nothing.
		if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE) {
			command = dx < 0 ? NativeCaller.PTZ_LEFT : NativeCaller.PTZ_RIGHT;
		} else if (Math.abs(dy) > MIN_DISTANCE) {
			// Screen y grows downward, so a negative dy, an upward fling, tilts up.
			command = dy < 0 ? NativeCaller.PTZ_UP : NativeCaller.PTZ_DOWN;
		} else {
			return false;
		}
		NativeCaller.PPPPPTZControl(did, command);
		return true;
	}
}
