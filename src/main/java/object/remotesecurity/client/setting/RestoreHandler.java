/*
 * Runs on the main looper, so showMessage may touch views. Every message is taken as the restore
 * answer, whatever its what.
 */
package object.remotesecurity.client.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import object.remotesecurity.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows on the main thread whether the restore was done ({"result":0}) or failed.
 */
class RestoreHandler extends Handler
{
	private final RestoreFactoryActivity activity;

	RestoreHandler(RestoreFactoryActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		boolean done = false;
		try
		{
			// A null answer, text that is not JSON, or a missing or non-numeric result throws or
			// short-circuits, leaves done false and reports failure.
			done = msg.obj != null && new JSONObject((String) msg.obj).getInt("result") == 0;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		activity.showMessage(done ? R.string.restore_factory_done : R.string.restore_factory_failed);
	}
}
