/*
 * Stores the holder in TalkPlayActivity's surfaceHolder field when the surface is created and on
 * every size or format change. Destruction leaves the field unchanged.
 */
package object.remotesecurity.client;

import android.view.SurfaceHolder;

/** Keeps TalkPlayActivity's holder current for drawing JPEG frames on the surface. */
class SurfaceCallback implements SurfaceHolder.Callback {
	private final TalkPlayActivity activity;

	SurfaceCallback(TalkPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.surfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		activity.surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
