package com.xququ.OfflineSDK;

/**
 * Stand-in for the XQuquer data-over-sound SDK's (obfuscated) listener, called on the main thread.
 */
public interface c {
	/** Bytes heard from the microphone. */
	void a(byte[] bytes);

	/** The bytes given to sendData have been played. */
	void a();
}
