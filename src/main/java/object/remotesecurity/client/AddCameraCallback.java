package object.remotesecurity.client;

/** Receives the cameras a LAN search finds (BridgeService.setAddCameraInterface). */
public interface AddCameraCallback {
	/**
	 * Called once per answer, so the same cameraid can arrive more than once.
	 */
	void onSearchResult(int status, String mac, String camera_name, String cameraid,
			String strDeviceType, int channel);
}
