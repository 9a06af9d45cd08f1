package galterio.client.playback;

import java.util.List;

/**
 * Plays the activity's current file: hands each frame to the PlayHandler at its time, keeps
 * elapsedSeconds and progressValue (percent) and posts the TimerTask to show them. While paused it
 * waits on the activity; it stops when a newer file is loaded, the screen closes, or the file ends
 * (then it sends PlayHandler message 2).
 */
class ProgressThread extends Thread {
	private final ShowLocalVideoActivity activity;
	private final String path;
	private final int load;

	ProgressThread(ShowLocalVideoActivity activity) {
		this.activity = activity;
		// The path and the load generation are fixed now; a newer load raises the generation,
		// which ends this thread at its next check.
		this.path = activity.filePath;
		this.load = LoadVideoThread.generation();
		activity.finished = false;
	}

	private boolean current() {
		return activity.running && load == LoadVideoThread.generation() && !activity.isDestroyed();
	}

	@Override
	public void run() {
		List<LoadVideoThread.Frame> frames = LoadVideoThread.readFrames(path);
		int total = LoadVideoThread.totalSeconds(frames);
		int lastTime = frames.isEmpty() ? 0 : frames.get(frames.size() - 1).time;
		int previousTime = 0;
		try {
			for (LoadVideoThread.Frame frame : frames) {
				// Waits in 200 ms steps, so a new load or a closed screen is noticed while paused
				// even without a notify.
				while (current() && !activity.playing) {
					synchronized (activity) {
						activity.wait(200);
					}
				}
				if (!current()) {
					return;
				}
				// Sleeps for the gap to this frame's time; a time earlier than the previous one
				// gives no wait instead of a negative sleep.
				Thread.sleep(Math.max(0, frame.time - previousTime));
				previousTime = frame.time;
				activity.playHandler.obtainMessage(1, frame).sendToTarget();
				activity.elapsedSeconds = frame.time / 1000;
				// A long multiply avoids overflow: 90000 of 120000 ms gives 75; a file whose last
				// time is 0 shows 100.
				activity.progressValue = lastTime == 0 ? 100 : (int) (frame.time * 100L / lastTime);
				activity.seekHandler.post(activity.timerTask);
			}
		} catch (InterruptedException e) {
			return;
		}
		// A thread that was replaced or closed before the end sends no end-of-file message.
		if (current()) {
			activity.elapsedSeconds = total;
			activity.progressValue = 100;
			activity.finished = true;
			activity.seekHandler.post(activity.timerTask);
			activity.playHandler.sendEmptyMessage(2);
		}
	}
}
