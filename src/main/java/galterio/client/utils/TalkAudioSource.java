/*
 * Plays queued camera audio on its own thread. start launches one playback thread unless one is
 * already running, and stop clears the flag and interrupts that thread. The thread polls the
 * AudioSender with a 100 ms wait, so it rechecks the flag at least that often, and it always stops
 * and releases its AudioTrack when it exits.
 */
package galterio.client.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's audio: while running, a thread takes the frames queued in the AudioSender and
 * writes them to an AudioTrack (16-bit mono PCM, 8000 Hz).
 */
public class TalkAudioSource {
	static final int SAMPLE_RATE = 8000;

	private final AudioSender sender;
	/**
	 * This is volatile so the playback thread sees the write made in stop without taking the lock.
	 */
	private volatile boolean running = false;
	private Thread playThread = null;

	public TalkAudioSource(AudioSender sender) {
		this.sender = sender;
	}

	public boolean isRunning() {
		return running;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "TalkAudioSource");
		playThread.start();
	}

	public synchronized void stop() {
		running = false;
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
		}
	}

	private void play() {
		int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
		track.play();
		try {
			while (running) {
				AudioFrame frame = sender.take(100);
				// Checking running again drops a frame that arrives just after stop. Only
				// header.length bytes of the frame's data are written.
				if (frame != null && running) {
					track.write(frame.data, 0, frame.header.length);
				}
			}
		} catch (InterruptedException e) {
		} finally {
			track.stop();
			track.release();
		}
	}
}
