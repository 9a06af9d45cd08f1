package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

/**
 * Counts the seconds left once a second in the status text; at 0 the activation ends as timed
 * out. It stops once the activation has ended.
 */
class CountdownHandler extends Handler {

	private final ActiveProcessActivity activity;

	CountdownHandler(ActiveProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.stopped) {
			return;
		}
		// Decremented before showing, so a start of, say, 60 first shows 59.
		activity.timeoutSeconds--;
		activity.statusView.setText(activity.getResources().getString(R.string.LBL_ACTIVING_DEVICE)
				+ "..." + "(" + activity.timeoutSeconds + ")");
		// A check of <= also ends at once a count that started at 0 or below, instead of counting
		// on.
		if (activity.timeoutSeconds <= 0) {
			activity.statusHandler.sendEmptyMessage(R.string.active_timeout);
		} else {
			// Each tick schedules the next; StatusHandler removes a pending tick when the
			// activation ends.
			sendEmptyMessageDelayed(0, 1000);
		}
	}
}
