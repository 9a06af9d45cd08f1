/*
 * Checks the alias screen. Typing an alias updates the screen's name at once, and Save sends it to
 * the stub camera and the account server, then closes with a success toast. Cancel closes the
 * screen. Each test runs against a fresh StubServer on a free port, with the demo login saved.
 */
package galterio.client.ipcManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import galterio.client.utils.AppConfig;
import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpClient;
import object.remotesecurity.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingAliasActivityTest {
	static final String CAMERA = "ABCD-100002-BBBBB";
	private StubServer server;
	private SettingAliasActivity screen;

	@Before
	public void open() throws Exception {
		NativeCaller.reload();
		Robolectric.buildService(BridgeService.class).create();
		// Port 0 lets the system choose a free port, and the app is pointed at whichever one was
		// chosen.
		server = StubServer.start(0);
		AppConfig.setServerAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port());
		AppConfig.saveLogin(RuntimeEnvironment.getApplication(), "demo", "demo123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAliasActivity.class)
				.putExtra("cameraid", CAMERA).putExtra("camera_name", "门口");
		screen = Robolectric.buildActivity(SettingAliasActivity.class, intent).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void typedAliasReachesCameraAndServer() throws Exception {
		((EditText) screen.findViewById(R.id.input_alias)).setText("前门");
		assertEquals("前门", screen.cameraName);
		screen.findViewById(R.id.button_save).performClick();
		// Saving completes off the main thread, so this polls up to 100 times at 50 ms, running
		// the main looper each time, until the screen finishes.
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
		// The alias must reach both the camera stub and the server's camera list.
		assertEquals("前门", NativeCaller.state(CAMERA).getString("alias"));
		String list = HttpClient.post(screen, "ipc_list", "demo", "demo123").json;
		assertTrue(list, list.contains("\"ipc_name\":\"前门\""));
	}

	@Test
	public void cancelCloses() {
		screen.findViewById(R.id.button_cancel).performClick();
		assertTrue(screen.isFinishing());
	}
}
