package object.remotesecurity.client.setting;

import android.content.DialogInterface;

import object.remotesecurity.client.http.HttpClient;

/**
 * The confirm dialog's OK: sends the restore command for the camera through the server on a
 * worker thread and hands the answer to the screen.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener, Runnable
{
	static final int ID = 1;
	private final RestoreFactoryActivity activity;

	ConfirmClickListener(RestoreFactoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Each OK tap starts its own request off the main thread; the answer reaches onMessage on
		// that thread.
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		HttpClient.Result r = HttpClient.post(activity, "restore_factory", activity.userName, activity.password,
				"ipc_id", activity.cameraId);
		activity.onMessage(ID, r.json, r.code);
	}
}
