package object.remotesecurity.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: the camera's connection changed under the live view; tells so and leaves. */
class MessageHandler extends Handler {
	private final TalkPlayActivity activity;

	MessageHandler(TalkPlayActivity activity) {
		// The main looper, so the toast and finish run on the UI thread whatever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			activity.showToast(activity.getString(R.string.pppp_status_disconnect));
			activity.finish();
		}
	}
}
