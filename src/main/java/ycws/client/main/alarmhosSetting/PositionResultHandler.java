package ycws.client.main.alarmhosSetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On the main thread: a confirmed delete starts it, the position list fills the list, a position
 * deleted on the server reloads the list.
 */
class PositionResultHandler extends Handler {
	private final AlarmHostSettingPositionActivity activity;

	PositionResultHandler(AlarmHostSettingPositionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked first: a delete request is not an answer, so the progress dialog and the list
		// stay as they are.
		if (msg.what == PositionAdapter.DELETE) {
			activity.deletePosition((String) msg.obj);
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
		// With no body, only the dialog closes.
		if (msg.obj == null) {
			return;
		}
		if (msg.what == LoadPositionsTask.ID) {
			// Cleared before parsing so a reload replaces the rows.
			activity.adapter.clear();
			activity.parsePositions((String) msg.obj);
		} else {
			try {
				// Result 0 reloads the list. Other results, or a body that is not JSON, leave it
				// as it is.
				if (new JSONObject((String) msg.obj).getInt("result") == 0) {
					activity.loadPositions();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
