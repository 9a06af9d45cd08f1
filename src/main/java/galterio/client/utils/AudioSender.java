package galterio.client.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The queue between the camera's audio callbacks and the player (TalkAudioSource): frames are sent
 * here and taken off in order by the playing thread.
 */
public class AudioSender {
	/**
	 * Unbounded, so offer neither fails nor blocks; frames pile up while nothing takes them.
	 */
	private final LinkedBlockingQueue<AudioFrame> frames = new LinkedBlockingQueue<AudioFrame>();

	public void send(AudioFrame frame) {
		frames.offer(frame);
	}

	/** Drops every frame not yet played. */
	public void reset() {
		frames.clear();
	}

	/** The next frame, or null when none arrives within the wait. */
	AudioFrame take(long waitMillis) throws InterruptedException {
		// A null on timeout lets the player recheck its running flag.
		return frames.poll(waitMillis, TimeUnit.MILLISECONDS);
	}
}
