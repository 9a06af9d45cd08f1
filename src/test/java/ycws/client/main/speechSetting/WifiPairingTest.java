/*
 * Tests Wi-Fi pairing: the network list screen picks an SSID and asks for its password in a popup,
 * then the sending screen checks the account password and plays the credentials as sound until the
 * server reports a new device. Robolectric shadows supply the Wi-Fi state, toasts, dialogs and
 * AudioTrack output, and waitFor polls for results that arrive on other threads.
 */
package ycws.client.main.speechSetting;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import galterio.client.utils.AppConfig;
import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpClient;
import object.remotesecurity.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WifiPairingTest {
	@Rule
	public TestServer server = new TestServer();
	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * Login extras that the list screen must hand on unchanged to the sending screen.
	 */
	private final Intent account = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");

	/**
	 * Sets the connected SSID and a fixed scan of two networks, home at -40 dBm and cafe at -70
	 * dBm; passing office gives a connection that matches no scanned row.
	 */
	private void setWifi(String connected) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(connected);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("home", "00:00:00:00:00:01", "[WPA2]", -40, 2412),
				ShadowScanResult.newInstance("cafe", "00:00:00:00:00:02", "[WPA2]", -70, 2412)));
	}

	/**
	 * Returns the newest popup the application has shown, or null when the click opened none.
	 */
	private PopupWindow clickSend(YcwsSettingWifiActivity activity) {
		activity.findViewById(R.id.btn_wifi_send).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void wifiListMarksConnectedNetworkAndPopupOpensSending() {
		setWifi("home");
		YcwsSettingWifiActivity activity = Robolectric.buildActivity(YcwsSettingWifiActivity.class, account).setup().get();
		assertEquals("当前连接的WiFi：home", ((TextView) activity.findViewById(R.id.txt_wifi_ssid)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_ssid_container).getVisibility());
		ListView list = activity.findViewById(R.id.lst_wifi_items);
		assertEquals(2, list.getAdapter().getCount());

		// Cancel must close the popup without starting anything, so getNextStartedActivity stays
		// null.
		PopupWindow popup = clickSend(activity);
		assertEquals("home", ((TextView) popup.getContentView().findViewById(R.id.dialog_ssid)).getText().toString());
		popup.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// A second popup with a password typed: OK forwards the SSID and that password as WIFI_ACC
		// and WIFI_PWD, plus the account extras.
		popup = clickSend(activity);
		((EditText) popup.getContentView().findViewById(R.id.txt_user_password)).setText("wifipw");
		popup.getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(popup.isShowing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(YcwsSettingWifiSendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("home", next.getStringExtra("WIFI_ACC"));
		assertEquals("wifipw", next.getStringExtra("WIFI_PWD"));
		assertEquals("demo", next.getStringExtra("KEY_USER"));
		assertEquals("demo123", next.getStringExtra("KEY_PWD"));
	}

	@Test
	public void withoutConnectedNetworkSendAsksToConnectAndATappedRowIsSent() {
		// With office connected, which is not in the scan, send must show the connect toast and
		// open no popup.
		setWifi("office");
		YcwsSettingWifiActivity activity = Robolectric.buildActivity(YcwsSettingWifiActivity.class, account).setup().get();
		activity.findViewById(R.id.btn_wifi_send).performClick();
		assertEquals(activity.getString(R.string.txt_please_connect_to_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		ListView list = activity.findViewById(R.id.lst_wifi_items);
		// Tapping position 1 selects the second scanned network, cafe, which the next popup then
		// shows.
		list.performItemClick(null, 1, 1);
		PopupWindow popup = clickSend(activity);
		assertEquals("cafe", ((TextView) popup.getContentView().findViewById(R.id.dialog_ssid)).getText().toString());
	}

	/**
	 * Opens the sending screen for home with wifipw, presses send and answers the account password
	 * dialog with the given text; the looper is idled after each step so the dialog exists and its
	 * result is handled before returning.
	 */
	private YcwsSettingWifiSendActivity startSending(String password) {
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		YcwsSettingWifiSendActivity activity = Robolectric.buildActivity(YcwsSettingWifiSendActivity.class,
				new Intent(account).putExtra("WIFI_ACC", "home").putExtra("WIFI_PWD", "wifipw")).setup().get();
		activity.findViewById(R.id.btn_send_wifi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void sendingPlaysAtHalfVolumeUntilANewDeviceRegisters() throws Exception {
		// Saves the login whose password the dialog entry is compared with; the wrong-password
		// test shows that a mismatch is refused.
		AppConfig.saveLogin(context, "demo", "demo123");
		// Rebuilds the shared camera list from the account's ipc list plus its first box, so the
		// id added later is not already in it.
		CameraList.cameras.clear();
		JSONArray ipc = new JSONObject(HttpClient.post(context, "ipc_list", "demo", "demo123").json).getJSONArray("ipc");
		for (int i = 0; i < ipc.length(); i++) {
			CameraList.cameras.add(CameraInfo.fromIpc(ipc.getJSONObject(i)));
		}
		CameraList.cameras.add(CameraInfo.fromBox(new JSONObject(HttpClient.post(context, "box_list", "demo", "demo123").json)
				.getJSONArray("box").getJSONObject(0)));
		// 12 is the volume the screen must put back once sending ends.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		final int[] written = {0};
		// Sums the bytes written to every AudioTrack, proving tones were really played.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);

		YcwsSettingWifiSendActivity activity = startSending("demo123");
		assertEquals("home", ((TextView) activity.findViewById(R.id.txt_wifi_account)).getText().toString());
		assertEquals("wifipw", ((TextView) activity.findViewById(R.id.txt_wifi_password)).getText().toString());
		// While sending, the music stream is set to half its maximum by integer division, so a
		// maximum of 15 would give 7.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TextView time = activity.findViewById(R.id.txt_time_match);
		// The time label is not filled in synchronously, so waitFor polls until it has text.
		waitFor(() -> time.getText().length() > 0);
		assertTrue(time.getText().toString().startsWith("已发送"));
		assertTrue(written[0] > 0);
		assertEquals(0, ShadowToast.shownToastCount());

		// Registering a new ipc id on the server must end sending: the screen then toasts, puts
		// the volume back to 12, resets the button text and offers to exit.
		HttpClient.post(context, "ipc_add", "demo", "demo123", "ipc_id", "ABCD-100003-DDDDD", "ipc_name", "new",
				"ipc_user", "admin", "ipc_pwd", "888888", "is_alarm_host", "0", "alarm_host_id", "");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(activity.getString(R.string.txt_start_sending), ((TextView) activity.findViewById(R.id.btn_send_wifi)).getText().toString());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加设备成功,是否退出？", shadowOf(exit).getTitle().toString());
		// Accepting the exit dialog finishes the screen once the looper has run the click.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongAccountPasswordSendsNothingAndBackStopsSending() throws Exception {
		AppConfig.saveLogin(context, "demo", "demo123");
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		YcwsSettingWifiSendActivity activity = startSending("wrong");
		assertEquals(activity.getString(R.string.txt_password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.sending);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A fresh screen with the right password turns sending on; back must then stop it, restore
		// the volume and finish.
		activity = startSending("demo123");
		assertTrue(activity.sending);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.sending);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.isFinishing());
	}
}
