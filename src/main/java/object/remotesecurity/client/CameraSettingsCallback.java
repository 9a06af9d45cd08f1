package object.remotesecurity.client;

/**
 * Receives a camera's wifi and time settings and the results of setting them
 * (BridgeService.setCameraSettingsInterface).
 */
public interface CameraSettingsCallback {
	/**
	 * Only wifi and time replies come here; onSetResult gets SET_TYPE_WIFI or SET_TYPE_DATETIME
	 * only.
	 */
	void onWifiParams(String did, String ssid, String pwd, int authtype);

	/** now: camera clock in seconds since 1970; tz: its offset from UTC in seconds. */
	void onDatetimeParams(String did, long now, int tz, int ntp, String ntpServer);

	/** result 1 done, 0 refused. */
	void onSetResult(String did, int paramType, int result);
}
