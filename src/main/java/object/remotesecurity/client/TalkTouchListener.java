package object.remotesecurity.client;

import android.view.MotionEvent;
import android.view.View;

/** Talks while the talk button is held: down starts sending the microphone, up stops it. */
class TalkTouchListener implements View.OnTouchListener {
	private final TalkPlayActivity activity;

	TalkTouchListener(TalkPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.startTalk();
			break;
		case MotionEvent.ACTION_UP:
		// Cancel stops too, so a touch taken over by a parent does not leave the microphone
		// running.
		case MotionEvent.ACTION_CANCEL:
			activity.stopTalk();
			break;
		}
		// False lets the button's own touch handling, such as its pressed state, still run.
		return false;
	}
}
