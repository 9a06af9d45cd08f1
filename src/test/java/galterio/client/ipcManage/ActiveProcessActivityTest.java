/*
 * Drives the device activation screen against TestServer and the NativeCaller camera stub,
 * checking the status text it ends on. It covers success with the server record, the failure and
 * wrong-password cases, a repeated add, and the 60-second countdown when no connection comes. Each
 * test gets a freshly reset stub and its own BridgeService, destroyed afterwards.
 */
package galterio.client.ipcManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpClient;
import object.remotesecurity.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ActiveProcessActivityTest {
	@Rule
	public TestServer server = new TestServer();
	private ServiceController<BridgeService> service;

	@Before
	public void start() {
		// Resets the stub cameras so that state changed by one test does not carry into the next.
		NativeCaller.reload();
		service = Robolectric.buildService(BridgeService.class).create();
	}

	@After
	public void stop() {
		service.destroy();
	}

	private ActiveProcessActivity activate(String id, String pwd, String type) throws Exception {
		ActiveProcessActivity a = Robolectric.buildActivity(ActiveProcessActivity.class, new Intent()
				.putExtra("KEY_ID", id).putExtra("KEY_NAME", "书房").putExtra("KEY_USER", "demo")
				.putExtra("KEY_PWD", pwd).putExtra("DEV_TYPE", type)
				.putExtra("ALARM_HOST_ID", "ABCD-100001-AAAAA")).setup().get();
		// With a type, the helper waits until the screen has stopped. With a null type it also
		// returns once the screen is connecting, which the countdown test needs.
		TestServer.waitFor(() -> a.stopped || type == null && a.connecting);
		return a;
	}

	private static String status(ActiveProcessActivity a) {
		return ((TextView) a.findViewById(R.id.statusView)).getText().toString();
	}

	@Test
	public void addsConnectsAndCloses() throws Exception {
		ActiveProcessActivity a = activate("ABCD-100003-DDDDD", "demo123", "camera_device");
		assertEquals(a.getString(R.string.active_success), status(a));
		String ipc = HttpClient.post(a, "ipc_list", "demo", "demo123").json;
		// The server must list the id under the name passed in KEY_NAME.
		assertTrue(ipc.contains("\"ipc_id\":\"ABCD-100003-DDDDD\",\"ipc_name\":\"书房\""));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// finish() on its own must leave the screen open while the non-cancelable dialog is up.
		// Only the dialog's positive button closes it, once the main looper has run.
		a.finish();
		assertFalse(a.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// Activating the same id a second time reports it as already added.
		assertEquals(a.getString(R.string.baseactivity_device_added),
				status(activate("ABCD-100003-DDDDD", "demo123", "camera_device")));
	}

	@Test
	public void failures() throws Exception {
		assertEquals(getText(R.string.active_failed), status(activate("ABCD-100003-DDDDD", "bad", "camera_device")));
		assertEquals(getText(R.string.active_failed), status(activate("ABCD-999999-ZZZZZ", "demo123", "camera_device")));
		// Giving the stub camera a password other than demo123 turns the result into the
		// wrong-password text instead of the plain failure.
		NativeCaller.state("ABCD-100003-DDDDD").put("pwd", "123456");
		assertEquals(getText(R.string.active_wrong_pwd), status(activate("ABCD-100003-DDDDD", "demo123", "camera_device")));
	}

	private static String getText(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void countsDownToTimeout() throws Exception {
		// With the service gone nothing answers, so the screen counts down from 60 once a second.
		// It ends on the timeout text after 61 looper seconds in all.
		service.destroy();
		ActiveProcessActivity a = activate("ABCD-100003-DDDDD", "demo123", null);
		assertTrue(status(a).endsWith("...(60)"));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(status(a).endsWith("...(59)"));
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertEquals(getText(R.string.active_timeout), status(a));
	}
}
