package object.remotesecurity.client;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the app's screens: short messages shown as toasts.
 */
public class BaseActivity extends Activity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes a string resource id, where showToast takes the text itself.
	 */
	public void showMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
