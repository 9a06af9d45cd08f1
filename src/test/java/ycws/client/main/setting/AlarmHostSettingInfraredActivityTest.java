/*
 * Checks that confirming the infrared learn and delete dialogs changes the simulated camera's
 * learned-code flag, while cancelling either leaves it alone. NativeCaller answers on its own
 * worker thread, so the test idles the main looper and waits before it reads the camera's state.
 */
package ycws.client.main.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmHostSettingInfraredActivityTest {
	static final String HOST = "ABCD-100001-AAAAA";

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so posted
	 * callbacks run; it returns the last value read, so a timeout fails the caller's assertEquals
	 * with the real value.
	 */
	private static int learnedAfter(int expected) throws Exception {
		for (int i = 0; i < 100 && NativeCaller.state(HOST).getInt("ir_learned") != expected; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return NativeCaller.state(HOST).getInt("ir_learned");
	}

	private static AlertDialog ask(AlarmHostSettingInfraredActivity a, int button, int message) {
		a.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(message), shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void learnAndDeleteConfirmsReachTheCamera() throws Exception {
		// Restarts every simulated camera from the data file, so ir_learned begins at the file's
		// value, which the first cancel check needs to be 0.
		NativeCaller.reload();
		Robolectric.buildService(BridgeService.class).create();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmHostSettingInfraredActivity.class)
				.putExtra("cameraid", HOST).putExtra("KEY_USER", "admin").putExtra("KEY_PWD", "888888");
		AlarmHostSettingInfraredActivity a = Robolectric.buildActivity(AlarmHostSettingInfraredActivity.class, intent)
				.setup().get();
		ask(a, R.id.infrared_learn_btn, R.string.infrared_learn_confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled dialog should send nothing, so there is no change to poll for; the idle and
		// short sleep give any request that was sent time to land.
		Thread.sleep(200);
		assertEquals(0, NativeCaller.state(HOST).getInt("ir_learned"));
		ask(a, R.id.infrared_learn_btn, R.string.infrared_learn_confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, learnedAfter(1));
		ask(a, R.id.infrared_delete_btn, R.string.infrared_delete_confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals(1, NativeCaller.state(HOST).getInt("ir_learned"));
		// Delete comes after learn because NativeCaller refuses a delete while ir_learned is 0, so
		// only then does a confirmed delete change state.
		ask(a, R.id.infrared_delete_btn, R.string.infrared_delete_confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, learnedAfter(0));
	}
}
