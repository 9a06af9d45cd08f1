package galterio.client.ipcManage;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpClient;
import galterio.client.utils.AppConfig;

/**
 * Saves the camera's new alias on the server too (ipc_rename with the stored login), then on the
 * main thread closes the screen when the server took it, else says the server did not save it.
 */
class SetAliasTask implements Runnable {
	private final SettingAliasActivity activity;

	SetAliasTask(SettingAliasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The UI work below is posted to the main looper, because this may run on any thread.
		HttpClient.Result r = HttpClient.post(activity, "ipc_rename", AppConfig.getLoginUser(activity),
				AppConfig.getLoginPassword(activity), "ipc_id", activity.cameraId, "ipc_name", activity.cameraName);
		boolean saved = false;
		try {
			// Saved only with HTTP 200 and result 0; any other code, any other result or
			// unreadable JSON counts as not saved.
			saved = r.code == 200 && new JSONObject(r.json).getInt("result") == 0;
		} catch (JSONException e) {
			saved = false;
		}
		final boolean done = saved;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					activity.showMessage(R.string.setting_success);
					// The screen closes only on success, so after a failure the user can try
					// again.
					activity.finish();
				} else {
					activity.showMessage(R.string.alias_set_failed);
				}
			}
		});
	}
}
