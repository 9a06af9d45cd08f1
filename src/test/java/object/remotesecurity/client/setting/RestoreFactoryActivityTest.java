/*
 * Checks the factory reset screen. Confirming sends the reset and the outcome appears in a toast.
 * A device the server does not know gives the failure toast, and cancelling the dialog produces no
 * toast.
 */
package object.remotesecurity.client.setting;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;

import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestoreFactoryActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Opens the screen for a camera, presses restore, then presses the given button of the
	 * confirmation dialog. It returns the latest toast text, which stays null when no toast is
	 * shown.
	 */
	private String restore(String cameraId, int button) throws InterruptedException {
		Intent intent = new Intent().putExtra("cameraid", cameraId).putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		RestoreFactoryActivity a = Robolectric.buildActivity(RestoreFactoryActivity.class, intent).setup().get();
		a.findViewById(R.id.restore_button_restore_factory_setting).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void okRestoresTheCamera() throws Exception {
		assertEquals("已恢复出厂设置", restore("ABCD-100001-AAAAA", AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void unknownDeviceFailsAndCancelSendsNothing() throws Exception {
		assertEquals("恢复出厂设置失败", restore("ABCD-100003-DDDDD", AlertDialog.BUTTON_POSITIVE));
		// Clearing the toast record keeps the earlier failure toast from being read as the result
		// of the cancel.
		ShadowToast.reset();
		assertNull(restore("ABCD-100001-AAAAA", AlertDialog.BUTTON_NEGATIVE));
	}
}
