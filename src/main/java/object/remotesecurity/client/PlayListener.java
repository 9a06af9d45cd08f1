package object.remotesecurity.client;

/** Receives a camera's live stream and notices while a screen plays it (BridgeService.setPlayInterface). */
public interface PlayListener {
	/**
	 * No camera id is given: BridgeService drops did, so a screen gets the stream of whichever
	 * camera is sending.
	 */
	void onVideoData(byte[] videobuf, int h264Data, int len, int width, int height);

	void onMessageNotify(String from, int type, int param);

	void onAudioData(byte[] pcm, int size);

	void onH264Data(byte[] h264Data, int type, int length);

	void onTalkAudioData(byte[] data, int length);

	void onRemoteEvent(String did, int first, int second, int third, int fourth, int fifth, int sixth);
}
