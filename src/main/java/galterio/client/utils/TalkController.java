/*
 * Reads microphone PCM on a background thread from one AudioRecord and hands each chunk to the
 * TalkListener while a volatile flag is set. start builds the recorder on first use and starts the
 * thread, stop clears the flag and waits briefly before stopping the recorder, and release also
 * frees the recorder so that the next start builds a new one. All three methods lock the
 * controller, so their steps never interleave.
 */
package galterio.client.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Captures the microphone while talking (16-bit mono PCM, 8000 Hz) and hands each buffer to the
 * listener's onTalkAudioData.
 */
public class TalkController {
	private final TalkListener listener;
	private AudioRecord recorder = null;
	/**
	 * Volatile so that the reading thread sees the false written by stop and leaves its loop.
	 */
	private volatile boolean recording = false;
	private Thread recordThread = null;

	public TalkController(TalkListener listener) {
		this.listener = listener;
	}

	public synchronized void start() {
		if (recording) {
			return;
		}
		if (recorder == null) {
			int minSize = AudioRecord.getMinBufferSize(TalkAudioSource.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is never smaller than 2048 bytes, even where the device's minimum is
			// smaller.
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, TalkAudioSource.SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048));
		}
		// The thread uses this local copy, so it keeps its recorder even if release later sets the
		// field to null.
		final AudioRecord record = recorder;
		record.startRecording();
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 640 bytes is 320 16-bit samples, which is 40 ms of audio at 8000 Hz.
				byte[] buffer = new byte[640];
				while (recording) {
					int length = record.read(buffer, 0, buffer.length);
					// This checks the flag again so that a buffer read after stop is not
					// delivered.
					if (length > 0 && recording) {
						listener.onTalkAudioData(buffer, length);
					}
				}
			}
		}, "TalkController");
		recordThread.start();
	}

	public synchronized void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			// Waits at most 500 ms for the loop to end before the recorder is stopped.
			recordThread.join(500);
		} catch (InterruptedException e) {
		}
		recordThread = null;
		recorder.stop();
	}

	public synchronized void release() {
		stop();
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
