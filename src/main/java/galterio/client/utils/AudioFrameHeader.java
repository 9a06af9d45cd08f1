package galterio.client.utils;

/** The header of a queued playback frame: the data length and a marker. */
public class AudioFrameHeader {
	/**
	 * Must not be more than data.length, because TalkAudioSource writes that many bytes.
	 */
	public int length;
	public int marker;
}
