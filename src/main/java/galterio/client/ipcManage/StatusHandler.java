package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the activation: shows the outcome (what is its string resource) in the status text, stops
 * the countdown and asks the user to leave through the exit dialog.
 */
class StatusHandler extends Handler {

	private final ActiveProcessActivity activity;

	StatusHandler(ActiveProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the first outcome counts; a later one, such as a late status or the timeout, is
		// dropped.
		if (activity.stopped) {
			return;
		}
		activity.stopped = true;
		activity.connecting = false;
		// Removes a pending tick so that the countdown text cannot overwrite the outcome.
		activity.countdownHandler.removeMessages(0);
		activity.statusView.setText(msg.what);
		activity.showExitDialog(activity);
	}
}
