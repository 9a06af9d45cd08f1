package galterio.client.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: the loaded file lasts arg1 seconds; shows it as the total time. */
class SeekHandler extends Handler {
	private final ShowLocalVideoActivity activity;

	SeekHandler(ShowLocalVideoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Kept as the total for seeking and shown formatted, so 3725 shows as 01:02:05.
			activity.totalSeconds = msg.arg1;
			activity.totalTimeView.setText(TimerTask.format(msg.arg1));
		}
	}
}
