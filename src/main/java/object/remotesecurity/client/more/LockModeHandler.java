package object.remotesecurity.client.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the progress dialog and shows the mode the server reports, on the main thread.
 */
class LockModeHandler extends Handler {
	private final SecurityModeSettingActivity activity;

	LockModeHandler(SecurityModeSettingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgress();
		// A null answer keeps the shown mode; the progress dialog closes first either way.
		if (msg.obj != null) {
			activity.parseLockMode((String) msg.obj);
		}
	}
}
