package object.remotesecurity.client.http;

/**
 * Receives a server answer: id says which request answered, json is the response text (null when
 * the server could not be reached), code is the HTTP status.
 */
public interface HttpResultListener {
	/**
	 * Called from the task's run; code is -1 when no answer came.
	 */
	void onHttpResult(int id, String json, int code);
}
