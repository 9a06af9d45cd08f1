package galterio.client.utils;

/** One buffer of camera audio (16-bit mono PCM, 8000 Hz) waiting to be played. */
public class AudioFrame {
	public AudioFrameHeader header;
	/**
	 * Only the first header.length bytes are played.
	 */
	public byte[] data;
}
