package object.remotesecurity.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a headset plug or unplug, TalkPlayActivity shows the new state. */
class HeadsetReceiver extends BroadcastReceiver {
	private final TalkPlayActivity activity;

	HeadsetReceiver(TalkPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing from the intent is passed on; every plug or unplug leads to the same update.
		activity.updateHeadsetText();
	}
}
