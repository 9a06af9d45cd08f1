package object.remotesecurity.client;

/**
 * Receives P2P notices of a camera (BridgeService.setActiveProcessInterface): state is the message
 * type (BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS), param its value (a PPPP_STATUS_ code).
 */
public interface CameraStatusCallback {
	/**
	 * Every message type arrives here, and CameraList already holds the new state when this runs.
	 */
	void onCameraStatus(String did, int state, int param);
}
