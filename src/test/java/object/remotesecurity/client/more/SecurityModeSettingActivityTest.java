/*
 * Checks that the security mode screen starts on the server-set label. It then checks that each of
 * its three buttons updates both the label and the lock mode stored through LayoutUtils.
 */
package object.remotesecurity.client.more;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import galterio.client.utils.LayoutUtils;
import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityModeSettingActivityTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void eachButtonSetsShowsAndStoresItsMode() throws Exception {
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		SecurityModeSettingActivity a = Robolectric.buildActivity(SecurityModeSettingActivity.class, intent).setup().get();
		TextView text = a.findViewById(R.id.lock_mode_text_view);
		assertEquals("当前模式：服务端设定", text.getText().toString());
		// The three arrays are parallel: index i pairs a button with the mode constant it stores
		// and the label text it should produce.
		int[] buttons = { R.id.btn_lock, R.id.btn_unlock, R.id.btn_autolock };
		String[] modes = { "USER_LOCK_MODE", "USER_UNLOCK_MODE", "USER_AUTOLOCK_MODE" };
		String[] labels = { "开启防盗模式", "关闭防盗模式", "自动防盗模式" };
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			String label = "当前模式：" + labels[i];
			// The label changes only after the request ends, so the test waits for it before
			// asserting. label is a fresh local on each pass so that the lambda can capture it.
			waitFor(() -> label.equals(text.getText().toString()));
			assertEquals(label, text.getText().toString());
			assertEquals(modes[i], LayoutUtils.getLockMode(a));
		}
	}
}
