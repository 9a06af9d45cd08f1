package object.remotesecurity.client.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import galterio.client.utils.AppConfig;

/**
 * Posts an action with the account (user, pwd) and its values to the server address from
 * AppConfig, as a form to {server}/{action}, and returns the JSON text of the answer.
 */
public class HttpClient {

	/** The HTTP status and the JSON text of one answer. */
	public static class Result {
		public final int code;
		public final String json;

		Result(int code, String json) {
			this.code = code;
			this.json = json;
		}
	}

	/**
	 * keyValues are pairs: name, value, name, value... The answer's text is returned for every
	 * status (a refusal carries its "error" text); a server that cannot be reached gives code -1
	 * and null.
	 */
	public static Result post(Context context, String action, String user, String pwd, String... keyValues) {
		StringBuilder form = new StringBuilder();
		try {
			// Null account fields are sent as empty values, not as the text "null".
			form.append("user=").append(URLEncoder.encode(user == null ? "" : user, "UTF-8"));
			form.append("&pwd=").append(URLEncoder.encode(pwd == null ? "" : pwd, "UTF-8"));
			// The loop stops at the last full pair, so an odd trailing name is dropped; a null
			// value is sent empty.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				form.append('&').append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.getServerAddress(context) + "/" + action).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Status 400 and above reads the error stream, so a refusal's body is still returned;
			// a null stream yields empty text.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The > 0 test ends on -1 at end of stream and also on a zero-length read.
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			conn.disconnect();
			return new Result(code, body.toString("UTF-8"));
		} catch (IOException e) {
			return new Result(-1, null);
		}
	}
}
