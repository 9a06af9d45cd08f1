/*
 * Hides the player's top and bottom bars when it gets message 1, and clears controlsVisible to
 * record that they are hidden. Other messages are ignored.
 */
package galterio.client.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Message 1: hides the top and bottom bars. */
class HideControlsHandler extends Handler {
	private final ShowLocalVideoActivity activity;

	HideControlsHandler(ShowLocalVideoActivity activity) {
		// It is bound to the main looper, so the view changes run on the UI thread whatever thread
		// sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.controlsVisible = false;
			activity.topBar.setVisibility(View.GONE);
			activity.bottomBar.setVisibility(View.GONE);
		}
	}
}
