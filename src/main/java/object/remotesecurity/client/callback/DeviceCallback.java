package object.remotesecurity.client.callback;

/**
 * Receives the answer of a device request: what says which request answered, json is the
 * response text, arg an extra value.
 */
public interface DeviceCallback {
	/**
	 * Called once per answer; what tells apart the requests that share one callback.
	 */
	void onMessage(int what, String json, int arg);
}
