package com.audio.pairing;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stand-in for the audio pairing SDK's sender (Wi-Fi credentials sent to a camera as sound):
 * encodes the given bytes as audio tones, a start tone, one 50 ms tone per 4-bit nibble
 * (1000 Hz + 150 Hz * nibble), an end tone, and plays them on the media stream through an
 * AudioTrack at the given volume. play returns when the tones have been played or stop was called.
 */
public class AudioSender {
	private static final int RATE = 44100;
	private static final int TONE_SAMPLES = RATE / 20;
	private static final int START_HZ = 4000;
	private static final int END_HZ = 4200;
	private static final int BASE_HZ = 1000;
	private static final int STEP_HZ = 150;

	private volatile boolean stopped;

	/** The context is the caller's screen; the tones need nothing from it. */
	public AudioSender(Context context) {
	}

	/**
	 * Plays data as tones on the calling thread; true when all of it was played, false when stop
	 * ended it first or the track could not play.
	 */
	public boolean play(byte[] data, float volume) {
		stopped = false;
		byte[] pcm = encode(data);
		int bufferSize = Math.max(AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 4096);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		try {
			track.setVolume(volume);
			track.play();
			int written = 0;
			while (written < pcm.length && !stopped) {
				int n = track.write(pcm, written, Math.min(4096, pcm.length - written));
				if (n <= 0) {
					return false;
				}
				written += n;
			}
			// write returns once the data is buffered: wait until the last frame has been played
			while (!stopped && track.getPlaybackHeadPosition() < written / 2) {
				Thread.sleep(20);
			}
			return !stopped;
		} catch (InterruptedException e) {
			return false;
		} finally {
			track.stop();
			track.release();
		}
	}

	/** Ends the tones being played; play then returns false. */
	public void stop() {
		stopped = true;
	}

	private static byte[] encode(byte[] data) {
		byte[] pcm = new byte[(data.length * 2 + 2) * TONE_SAMPLES * 2];
		int offset = tone(pcm, 0, START_HZ);
		for (byte b : data) {
			offset = tone(pcm, offset, BASE_HZ + STEP_HZ * ((b >> 4) & 0x0F));
			offset = tone(pcm, offset, BASE_HZ + STEP_HZ * (b & 0x0F));
		}
		tone(pcm, offset, END_HZ);
		return pcm;
	}

	/** Writes one tone as 16-bit little-endian samples at offset; returns the offset after it. */
	private static int tone(byte[] pcm, int offset, int hz) {
		for (int i = 0; i < TONE_SAMPLES; i++) {
			short sample = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 0.8 * Short.MAX_VALUE);
			pcm[offset++] = (byte) sample;
			pcm[offset++] = (byte) (sample >> 8);
		}
		return offset;
	}
}
