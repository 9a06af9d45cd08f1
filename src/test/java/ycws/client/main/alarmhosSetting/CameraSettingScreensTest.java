/*
 * Drives the wifi, time, recording, SD card and infrared screens against simulated cameras only:
 * before each test NativeCaller is reloaded and a new BridgeService is created, with no stub
 * server. Each test opens a screen for a camera id, waits for the camera's answer to show up,
 * edits fields, saves, and waits for the result toast. It then reads the simulated camera's JSON
 * state through NativeCaller.state to see what was sent. Each checked toast is cleared so that a
 * later wait cannot match it.
 */
package ycws.client.main.alarmhosSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;

/** Wifi, time, recording, SD card and infrared screens against the simulated cameras. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingScreensTest {
	static final String HOST = "ABCD-100001-AAAAA";

	@Before
	public void startCameraSide() {
		NativeCaller.reload();
		Robolectric.buildService(BridgeService.class).create();
	}

	/**
	 * The intent carries only cameraid and camera_name, with no login extras.
	 */
	private static <T extends Activity> T open(Class<T> screen, String cameraId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cameraid", cameraId)
				.putExtra("camera_name", "客厅");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Uses the same 100 × 50 ms loop with looper idling as TestServer.waitFor, but it takes a
	 * Callable so the condition may throw checked exceptions such as the JSON getters used on the
	 * camera state.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns one named part of the simulated camera's state, such as "wifi", "time", "record" or
	 * "sd".
	 */
	private static JSONObject camera(String part) throws Exception {
		return NativeCaller.state(HOST).getJSONObject(part);
	}

	/**
	 * The toast is cleared after the match, so the next call to toast cannot be satisfied by this
	 * one.
	 */
	private static void toast(Activity a, int message) throws Exception {
		String expected = a.getString(message);
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void wifiShowsAndSetsTheCameraNetwork() throws Exception {
		AlarmHostSettingWifiActivity a = open(AlarmHostSettingWifiActivity.class, HOST);
		// The camera's wifi settings arrive asynchronously, so the wait lasts until the SSID field
		// is filled.
		waitFor(() -> text(a, R.id.wifi_ssid).length() > 0);
		assertEquals("home-net", text(a, R.id.wifi_ssid));
		assertEquals("wifi1234", text(a, R.id.wifi_pwd));
		((EditText) a.findViewById(R.id.wifi_ssid)).setText("");
		a.findViewById(R.id.wifi_save).performClick();
		// An empty SSID must be refused with setting_failed, and only the later save with both
		// fields filled succeeds.
		toast(a, R.string.setting_failed);
		((EditText) a.findViewById(R.id.wifi_ssid)).setText("garden");
		((EditText) a.findViewById(R.id.wifi_pwd)).setText("green123");
		a.findViewById(R.id.wifi_save).performClick();
		toast(a, R.string.setting_success);
		assertEquals("garden", camera("wifi").getString("ssid"));
		assertEquals("green123", camera("wifi").getString("pwd"));
	}

	@Test
	public void timeShowsAndSetsTheCameraClock() throws Exception {
		// The zone is stored in seconds: 19800 / 3600 = 5.5 hours, which the screen shows as
		// "5.5".
		camera("time").put("tz", 19800);
		AlarmHostSettingTimeActivity a = open(AlarmHostSettingTimeActivity.class, HOST);
		waitFor(() -> text(a, R.id.time_now).length() > 0);
		assertEquals("5.5", text(a, R.id.time_zone));
		assertEquals("pool.ntp.org", text(a, R.id.time_ntp_server));
		a.findViewById(R.id.time_save).performClick();
		toast(a, R.string.setting_success);
		// Saving without edits writes back the same 19800 s zone.
		assertEquals(19800, camera("time").getInt("tz"));
		// This offset is put in before the second save. Afterwards it must be within a minute of
		// zero, because offset / 60 is integer division and gives 0.
		camera("time").put("offset", 3600);
		((EditText) a.findViewById(R.id.time_zone)).setText("-5");
		((CheckBox) a.findViewById(R.id.time_ntp)).setChecked(false);
		a.findViewById(R.id.time_save).performClick();
		toast(a, R.string.setting_success);
		// A zone of "-5" is sent as -5 × 3600 = -18000 seconds. Unchecking NTP sends ntp 0.
		assertEquals(-5 * 3600, camera("time").getInt("tz"));
		assertEquals(0, camera("time").getInt("ntp"));
		assertEquals(0, camera("time").getLong("offset") / 60);
	}

	@Test
	public void recordingShowsDaysAndSavesAValidRecordTime() throws Exception {
		AlarmHostSettingRecordingActivity a = open(AlarmHostSettingRecordingActivity.class, HOST);
		String repeat = a.getString(R.string.device_repeat_day_string);
		// Waits until the activity's loading flag is true. By then the progress dialog must be
		// closed and the fields must hold the camera's record settings.
		waitFor(() -> a.loading);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(repeat + "周一,周二,周三,周四,周五,", text(a, R.id.signal_summary_text));
		assertEquals("100", text(a, R.id.sizeEditText));
		// Clicking Sunday adds it and clicking Friday removes it, so Mon–Fri becomes Sun–Thu. In
		// the saved days array index 0 is Sunday (1) and index 5 is Friday (0).
		a.findViewById(R.id.sunday_button).performClick();
		a.findViewById(R.id.friday_button).performClick();
		assertEquals(repeat + "周日,周一,周二,周三,周四,", text(a, R.id.signal_summary_text));
		((EditText) a.findViewById(R.id.sizeEditText)).setText("64");
		a.findViewById(R.id.recordSaveButton).performClick();
		toast(a, R.string.setting_success);
		assertEquals(64, camera("record").getInt("size"));
		assertEquals(1, camera("record").getJSONArray("days").getJSONArray(0).getInt(0));
		assertEquals(0, camera("record").getJSONArray("days").getJSONArray(5).getInt(0));
	}

	@Test
	public void silentCameraEndsTheWaitAndItsRecordTimeIsRefused() throws Exception {
		// ABCD-100004-EEEEE never answers, so the progress dialog is still showing right after the
		// screen is set up.
		AlarmHostSettingRecordingActivity a = open(AlarmHostSettingRecordingActivity.class, "ABCD-100004-EEEEE");
		assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
		// Advancing the main looper clock by 3 s lets the screen's timeout fire. The timeout
		// closes the dialog and shows camera_no_answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(a.getString(R.string.camera_no_answer), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.recordSaveButton).performClick();
		// With no settings received from the camera, saving is refused at once with
		// record_setting_wrong.
		assertEquals(a.getString(R.string.record_setting_wrong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdCardShowsSpaceSavesAndFormatsAfterAsking() throws Exception {
		AlarmHostSettingSDCardActivity a = open(AlarmHostSettingSDCardActivity.class, HOST);
		waitFor(() -> a.loading);
		// The totals shown are 7580 and 1236 used, and free is 7580 − 1236 = 6344.
		assertEquals(a.getString(R.string.sd_total, 7580), text(a, R.id.totalText));
		assertEquals(a.getString(R.string.sd_used, 1236), text(a, R.id.usedText));
		assertEquals(a.getString(R.string.sd_free, 6344), text(a, R.id.freeText));
		((CheckBox) a.findViewById(R.id.coverCheckBox)).setChecked(false);
		a.findViewById(R.id.saveButton).performClick();
		toast(a, R.string.setting_success);
		assertEquals(0, camera("record").getInt("cover"));

		a.findViewById(R.id.formatButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the format dialog must send nothing. The short sleep gives the camera side
		// time to act, and "used" is still 1236 afterwards.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals(1236, camera("sd").getInt("used"));
		a.findViewById(R.id.formatButton).performClick();
		// Confirming the format empties the card, so free becomes the full 7580 and used becomes
		// 0. The wait is on the refreshed free text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(a, R.string.setting_success);
		waitFor(() -> text(a, R.id.freeText).equals(a.getString(R.string.sd_free, 7580)));
		assertEquals(a.getString(R.string.sd_free, 7580), text(a, R.id.freeText));
		assertEquals(a.getString(R.string.sd_used, 0), text(a, R.id.usedText));
	}

	@Test
	public void infraredConfirmsSwitchTheCameraAndCancelSendsNothing() throws Exception {
		AlarmHostSettingInfraredActivity a = open(AlarmHostSettingInfraredActivity.class, HOST);
		a.findViewById(R.id.open_layout).performClick();
		// Cancelling the confirmation must leave infrared at 0. The sleep gives any wrongly sent
		// command time to arrive.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals(0, NativeCaller.state(HOST).getInt("infrared"));
		a.findViewById(R.id.open_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each confirmed switch is polled on the camera state: opening gives 1 and closing gives
		// 0.
		waitFor(() -> NativeCaller.state(HOST).getInt("infrared") == 1);
		assertEquals(1, NativeCaller.state(HOST).getInt("infrared"));
		a.findViewById(R.id.close_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> NativeCaller.state(HOST).getInt("infrared") == 0);
		assertEquals(0, NativeCaller.state(HOST).getInt("infrared"));
	}
}
