package galterio.client.utils;

/** Receives the microphone buffers a TalkController captures. */
public interface TalkListener {
	/**
	 * Only the first length bytes hold audio, and TalkController refills the same array on its
	 * next read.
	 */
	void onTalkAudioData(byte[] data, int length);
}
