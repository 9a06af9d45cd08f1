/*
 * Checks the screen that names a new sensor and saves it under an alarm host chosen from
 * CameraList.cameras. Checks made before the request report through toasts. The save request shows
 * a progress dialog and then a result dialog, whose message save returns. A successful save sends
 * a refresh broadcast and closes the screen once its dialog is confirmed. A refused address keeps
 * the screen open, and an unreachable server ends in a failure toast.
 */
package object.remotesecurity.client.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import galterio.client.utils.AppConfig;
import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SettingAlarmDeviceNameActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Replaces the static host list so that each test sees only the cameras it passes. With no
	 * arguments the list is empty.
	 */
	private static void hosts(CameraInfo... cameras) {
		CameraList.cameras.clear();
		CameraList.cameras.addAll(Arrays.asList(cameras));
	}

	private static SettingAlarmDeviceNameActivity open() {
		return Robolectric.buildActivity(SettingAlarmDeviceNameActivity.class, new Intent().putExtra("DEVICE_ID", "1000009")
				.putExtra("DEVICE_TYPE", "MA").putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123")).setup().get();
	}

	/** Saves and returns the message of the result dialog. */
	private static String save(SettingAlarmDeviceNameActivity a) throws Exception {
		// The previous latest dialog is recorded so the wait below can tell a new one apart.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.new_save).performClick();
		// ProgressDialog is a subclass of AlertDialog, so the progress dialog also becomes the
		// latest one. The wait ends only once a different, non-progress dialog follows it.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void namesAndSavesSensor() throws Exception {
		hosts(new CameraInfo("客厅", "ABCD-100001-AAAAA", "admin", "888888", 1, "ABCD-100001-AAAAA", 0, 1),
				new CameraInfo("门口", "ABCD-100002-BBBBB", "admin", "888888", 0, "ABCD-100001-AAAAA", 0, 1));
		SettingAlarmDeviceNameActivity a = open();
		EditText name = a.findViewById(R.id.name_edit);
		// The name field is prefilled from the device type MA given in open.
		assertEquals("红外探测", name.getText().toString());
		name.setText("");
		a.findViewById(R.id.new_save).performClick();
		assertEquals(a.getString(R.string.remote_config_empty_device_name_error), ShadowToast.getTextOfLatestToast());
		// A nine-digit name is refused with its own error, distinct from the empty-name one.
		name.setText("123456789");
		a.findViewById(R.id.new_save).performClick();
		assertEquals(a.getString(R.string.error_alarm_device_name), ShadowToast.getTextOfLatestToast());
		name.setText("书房");
		// Row 1 is the camera that is no host, so the save is refused and the toast ends with the
		// entered name.
		a.adapter.getView(1, null, null).performClick();
		a.findViewById(R.id.new_save).performClick();
		assertEquals(a.getString(R.string.alarm_choose_cid) + "书房", ShadowToast.getTextOfLatestToast());

		a.adapter.getView(0, null, null).performClick();
		assertEquals(a.getString(R.string.baseactivity_device_new_save_success), save(a));
		// The first broadcast recorded by the application must be the list refresh.
		assertEquals("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// Confirming the result dialog and idling the main looper lets the screen finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// saved once more: the server answers 201, which the screen counts as saved
		assertEquals(a.getString(R.string.baseactivity_device_new_save_success), save(open()));
	}

	@Test
	public void refusedSaves() throws Exception {
		// no host selected
		hosts();
		SettingAlarmDeviceNameActivity a = open();
		a.findViewById(R.id.new_save).performClick();
		assertEquals(a.getString(R.string.please_select_alarm_device), ShadowToast.getTextOfLatestToast());
		// a host the account does not hold (first row selected after a camera that is no host): the
		// server refuses the address and the screen stays
		hosts(new CameraInfo("车库", "ABCD-100004-EEEEE", "admin", "888888", 0, "", 0, 0),
				new CameraInfo("新", "ABCD-100003-DDDDD", "admin", "888888", 1, "ABCD-100003-DDDDD", 0, 1));
		// open is called after hosts, so the new activity builds its list from the two cameras
		// just set.
		a = open();
		assertEquals(a.getString(R.string.baseactivity_device_new_save_addr), save(a));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		// server unreachable
		AppConfig.setServerAddress(a, "http://127.0.0.1:1");
		a.findViewById(R.id.new_save).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("保存"));
		assertEquals(a.getString(R.string.baseactivity_device_new_save_failure), ShadowToast.getTextOfLatestToast());
	}
}
