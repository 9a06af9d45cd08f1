package object.remotesecurity.client.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the progress dialog and fills the list from the server's answer, on the main thread.
 */
class AlarmMsgHandler extends Handler {
	private final HistoryAlarmMsgActivity activity;

	AlarmMsgHandler(HistoryAlarmMsgActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
		// A null answer, as from an unreachable server, leaves the list as it was; the dialog is
		// closed either way.
		if (msg.obj != null) {
			activity.parseAlarms((String) msg.obj);
		}
	}
}
