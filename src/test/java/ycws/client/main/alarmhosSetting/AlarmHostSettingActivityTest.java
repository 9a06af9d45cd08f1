/*
 * Tests the alarm host settings screen against the simulated camera side only, with no stub
 * server. It checks that each row starts its own screen with the right extras, that the alarm
 * switch changes the simulated camera's state and is shown again when the screen is reopened, and
 * that IS_BOX "1" hides every row except wifi and time.
 */
package ycws.client.main.alarmhosSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmHostSettingActivityTest {
	static final String HOST = "ABCD-100001-AAAAA";

	/**
	 * Runs before each test. reload gives the test a fresh camera state, which the switch test
	 * depends on: its first click must turn the alarm on.
	 */
	@Before
	public void startCameraSide() {
		NativeCaller.reload();
		Robolectric.buildService(BridgeService.class).create();
	}

	/**
	 * isBox is passed as the string "0" or "1". The intent carries the camera's own login,
	 * admin/888888.
	 */
	private AlarmHostSettingActivity open(String isBox) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmHostSettingActivity.class)
				.putExtra("cameraid", HOST).putExtra("camera_name", "客厅").putExtra("KEY_USER", "admin")
				.putExtra("KEY_PWD", "888888").putExtra("IS_BOX", isBox);
		return Robolectric.buildActivity(AlarmHostSettingActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 100 times at 50 ms without idling the looper, because the change happens on the
	 * camera side. The last value is returned whether or not it matched, so the caller's assert
	 * shows the real value after a timeout.
	 */
	private static int cameraAlarmAfter(int expected) throws Exception {
		for (int i = 0; i < 100 && NativeCaller.state(HOST).getInt("alarm") != expected; i++) {
			Thread.sleep(50);
		}
		return NativeCaller.state(HOST).getInt("alarm");
	}

	@Test
	public void eachRowOpensItsScreenWithTheExtras() {
		AlarmHostSettingActivity a = open("0");
		int[] rows = {R.id.wifi_layout, R.id.position_layout, R.id.time_layout, R.id.recording_layout,
				R.id.sdcard_layout, R.id.infrared_layout};
		Class<?>[] screens = {AlarmHostSettingWifiActivity.class, AlarmHostSettingPositionActivity.class,
				AlarmHostSettingTimeActivity.class, AlarmHostSettingRecordingActivity.class,
				AlarmHostSettingSDCardActivity.class, AlarmHostSettingInfraredActivity.class};
		// Null means that screen's intent carries no login. The time, recording and SD card
		// screens get only the id and the name, and the password is then expected to be null as
		// well.
		String[] users = {"admin", "admin", null, null, null, "admin"};
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent started by its own click.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(HOST, next.getStringExtra("cameraid"));
			assertEquals("客厅", next.getStringExtra("camera_name"));
			assertEquals(users[i], next.getStringExtra("KEY_USER"));
			assertEquals(users[i] == null ? null : "888888", next.getStringExtra("KEY_PWD"));
		}
	}

	@Test
	public void alarmSwitchSetsTheCameraAndIsRestored() throws Exception {
		AlarmHostSettingActivity a = open("0");
		ImageView alarmSwitch = a.findViewById(R.id.alarm_switch_icon);
		alarmSwitch.performClick();
		// Idling runs the UI work posted by the click, so the toast and the new icon are in place
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.alarm_openall_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.alarm_switch_on, shadowOf(alarmSwitch.getDrawable()).getCreatedFromResId());
		assertEquals(1, cameraAlarmAfter(1));

		// A second instance of the screen must read the alarm state back from the camera side,
		// because nothing is shared with the first instance through the intent.
		AlarmHostSettingActivity again = open("0");
		shadowOf(Looper.getMainLooper()).idle();
		ImageView restored = again.findViewById(R.id.alarm_switch_icon);
		assertEquals(R.drawable.alarm_switch_on, shadowOf(restored.getDrawable()).getCreatedFromResId());
		restored.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.alarm_closeall_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.alarm_switch_off, shadowOf(restored.getDrawable()).getCreatedFromResId());
		assertEquals(0, cameraAlarmAfter(0));
	}

	@Test
	public void boxKeepsOnlyWifiAndTime() {
		AlarmHostSettingActivity a = open("1");
		// With IS_BOX "1" only these two rows stay visible. Everything in the hidden list,
		// including the alert switch and reboot rows, must be GONE.
		int[] shown = {R.id.wifi_layout, R.id.time_layout};
		int[] hidden = {R.id.position_layout, R.id.recording_layout, R.id.sdcard_layout, R.id.infrared_layout,
				R.id.alert_switch_layout, R.id.reboot_layout};
		for (int id : shown) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		for (int id : hidden) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
	}
}
