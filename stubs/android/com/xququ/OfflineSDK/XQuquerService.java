package com.xququ.OfflineSDK;

import android.os.Handler;
import android.os.Looper;

import com.audio.pairing.AudioSender;

/**
 * Stand-in for the XQuquer offline data-over-sound SDK: sendData encodes the bytes as audio
 * tones and plays them at the given volume (through the pairing stand-in's AudioSender) on a
 * worker thread, then tells the listener given to start, on the main thread, that playing ended.
 * stop ends the playing and drops the listener.
 */
public class XQuquerService {
	private static XQuquerService instance;

	private final AudioSender sender = new AudioSender(null);
	private volatile c listener;

	private XQuquerService() {
	}

	public static synchronized XQuquerService getInstance() {
		if (instance == null) {
			instance = new XQuquerService();
		}
		return instance;
	}

	public void start(c listener) {
		this.listener = listener;
	}

	public void stop() {
		listener = null;
		sender.stop();
	}

	public void sendData(final byte[] data, final float volume) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sender.play(data, volume)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							c current = listener;
							if (current != null) {
								current.a();
							}
						}
					});
				}
			}
		}).start();
	}
}
