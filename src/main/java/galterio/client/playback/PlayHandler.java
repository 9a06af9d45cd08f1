package galterio.client.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/**
 * Message 1: a frame (obj) to draw; message 2: the file has ended, so the play button starts it
 * again from the beginning.
 */
class PlayHandler extends Handler {
	private final ShowLocalVideoActivity activity;

	PlayHandler(ShowLocalVideoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LoadVideoThread.Frame frame = (LoadVideoThread.Frame) msg.obj;
			// Frames come both as the still sent by LoadVideoThread and, during play, from
			// ProgressThread.
			activity.renderer.writeSample(frame.data, frame.width, frame.height);
		} else if (msg.what == 2) {
			activity.playing = false;
			// Marks that the next press of play starts the file from the beginning instead of
			// resuming.
			activity.startPending = true;
			activity.playButton.setBackgroundResource(R.drawable.play);
		}
	}
}
