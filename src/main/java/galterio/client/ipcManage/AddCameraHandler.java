package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/** Lists each search result (what 2, a map of the camera) on the main thread. */
class AddCameraHandler extends Handler {

	private final ScanIDActivity activity;

	AddCameraHandler(ScanIDActivity activity) {
		// The main looper, so the adapter is only changed on the UI thread, whichever thread sends
		// the result.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.adapter.addDevice((Map<String, String>) msg.obj);
		}
	}
}
