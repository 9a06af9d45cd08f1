package galterio.client.playback;

/** Shows the playing file's elapsed time and progress (run on the main thread). */
class TimerTask implements Runnable {
	private final ShowLocalVideoActivity activity;

	TimerTask(ShowLocalVideoActivity activity) {
		this.activity = activity;
	}

	/** Seconds as "HH:MM:SS". */
	static String format(int second) {
		// Hours are not wrapped: 3725 gives 01:02:05 and 360000 gives 100:00:00.
		return String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
	}

	@Override
	public void run() {
		activity.currentTimeView.setText(format(activity.elapsedSeconds));
		activity.progressBar.setProgress(activity.progressValue);
	}
}
