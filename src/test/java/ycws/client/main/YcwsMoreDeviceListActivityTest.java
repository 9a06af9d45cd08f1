/*
 * Opens the more-device list with an account taken from the intent and checks its rows, online
 * text, empty view and back button against the stub server.
 */
package ycws.client.main;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YcwsMoreDeviceListActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * The password is derived from the user, so "demo" gives "demo123" and "empty" gives
	 * "empty123". The method returns once loadingDialog is null, or after about 5 s.
	 */
	private YcwsMoreDeviceListActivity start(String user) throws InterruptedException {
		Intent intent = new Intent().putExtra("KEY_USER", user).putExtra("KEY_PWD", user + "123");
		YcwsMoreDeviceListActivity a = Robolectric.buildActivity(YcwsMoreDeviceListActivity.class, intent).setup().get();
		waitFor(() -> a.loadingDialog == null);
		return a;
	}

	@Test
	public void listsDevicesWithOnlineStateAndBackCloses() throws Exception {
		YcwsMoreDeviceListActivity a = start("demo");
		ListView list = a.findViewById(R.id.device_list_view);
		assertEquals(4, list.getAdapter().getCount());
		// getView builds the fourth row straight from the adapter, so its texts can be read
		// whether or not the ListView has laid it out.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("遥控器", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals("离线", ((TextView) row.findViewById(R.id.device_state)).getText().toString());
		// The empty text stays GONE because the list has four rows.
		assertEquals(View.GONE, a.findViewById(R.id.device_list_empty).getVisibility());
		a.findViewById(R.id.device_list_action_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountWithoutDevicesShowsEmptyText() throws Exception {
		// The "empty" account owns no devices, so the empty text is shown instead.
		YcwsMoreDeviceListActivity a = start("empty");
		assertEquals(View.VISIBLE, a.findViewById(R.id.device_list_empty).getVisibility());
	}
}
