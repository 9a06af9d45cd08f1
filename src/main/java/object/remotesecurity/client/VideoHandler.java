package object.remotesecurity.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Draws TalkPlayActivity's pending frame: message 1 is a YUV420 frame of videoWidth x videoHeight
 * for the renderer, message 2 a JPEG frame drawn on the surface. Then the next frame may come.
 */
class VideoHandler extends Handler {
	private final TalkPlayActivity activity;

	VideoHandler(TalkPlayActivity activity) {
		// Bound to the main looper, so drawing and the view update run on the UI thread whichever
		// thread sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A live frame replaces the still shown while the stream was stopped.
		activity.snapshotView.setImageBitmap(null);
		if (msg.what == 1) {
			activity.renderer.writeSample(activity.pendingData, activity.videoWidth, activity.videoHeight);
		} else if (msg.what == 2) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(activity.pendingData, 0, activity.pendingLength);
			// A frame that fails to decode is skipped without locking the surface, so a canvas is
			// never locked without being posted.
			Canvas canvas = bitmap == null ? null : activity.surfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				activity.surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		// Set last, after drawing or skipping, so a new frame is not written into pendingData
		// while this one is still read.
		activity.bDisplayFinished = true;
	}
}
