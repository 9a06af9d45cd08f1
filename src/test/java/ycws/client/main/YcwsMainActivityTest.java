/*
 * Starts the app through Start.launch against a fresh stub server for each test and checks what a
 * successful and a refused start leave behind: the intent to the device page with its account
 * extras, the BridgeService start request, the camera list, the stored devices and the saved
 * login.
 */
package ycws.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import galterio.client.utils.AppConfig;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import object.remotesecurity.server.TestServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ycws.client.main.device.DeviceManageMainActivity;

@RunWith(RobolectricTestRunner.class)
public class YcwsMainActivityTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void startLoadsAccountAndOpensDevicePage() throws Exception {
		// Start.launch returns the next activity the launcher started, or null if its progress
		// view hid first without starting one.
		Intent page = Start.launch("demo", "demo123");
		assertEquals(DeviceManageMainActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("demo", page.getStringExtra("KEY_USER"));
		assertEquals(1, page.getIntExtra("AUTHORITY", 0));
		// The start request the launcher itself made, read from its shadow; the service instance
		// Start.launch builds directly is a separate step.
		assertEquals(BridgeService.class.getName(), shadowOf(Start.launcher).getNextStartedService().getComponent().getClassName());
		assertEquals(4, CameraList.cameras.size());
		assertEquals("网关", CameraList.cameras.get(3).getName());
		assertEquals(2, YcwsCameraMainFragment.instance.getDatabase().queryDevices("ABCD-100001-AAAAA", "MA").size());
		// The connection state comes in asynchronously from the camera side, so it is polled for
		// up to about 5 s; the assert below reports the value if the wait ran out.
		TestServer.waitFor(() -> CameraList.cameras.get(0).getConnectionState() == 1);
		assertEquals(1, CameraList.cameras.get(0).getConnectionState());
		assertEquals(0, CameraList.cameras.get(2).getConnectionState());
		assertEquals("demo123", AppConfig.getLoginPassword(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void storedLoginIsUsedAndWrongOneIsRefused() throws Exception {
		// The account is stored before launch, and launch(null, null) puts no account extras, so
		// the launcher can only use this stored login with its wrong password.
		AppConfig.saveLogin(RuntimeEnvironment.getApplication(), "demo", "bad");
		// Null means the progress view hid without any activity being started.
		assertNull(Start.launch(null, null));
		TextView status = Start.launcher.findViewById(R.id.start_status);
		assertEquals("用户名或密码错误", status.getText().toString());
	}
}
