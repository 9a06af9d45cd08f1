/*
 * Covers the Wi-Fi search list and the sound-based Wi-Fi setup screen. setWifi seeds the shadow
 * WifiManager with a connected SSID and scan results before an activity reads them. row reduces a
 * list entry to ssid:signal text for comparison. The list test checks that the connected network
 * gets its own list, that a rescan picks up new results, and that tapping either list opens the
 * sound setup with the network name and credentials. The sound tests check the low-volume warning,
 * the send flow with its dialogs, and the number of audio bytes written.
 */
package object.remotesecurity.client.more;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import object.p2pipcam.bean.WifiItem;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class WifiSoundSetupTest {

	/**
	 * ssidLevel is read as pairs of SSID and level strings, so its length is halved and an odd
	 * trailing value is ignored. Calling with only the connected SSID leaves the scan results
	 * empty.
	 */
	private static void setWifi(String connected, String... ssidLevel) {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(connected);
		shadowOf(wifi).setConnectionInfo(info);
		android.net.wifi.ScanResult[] results = new android.net.wifi.ScanResult[ssidLevel.length / 2];
		for (int i = 0; i < results.length; i++) {
			// The BSSID suffix is the loop index, so it stays six two-digit groups only while
			// fewer than ten results are made. The level string is parsed with Integer.parseInt.
			results[i] = ShadowScanResult.newInstance(ssidLevel[2 * i], "00:00:00:00:00:0" + i, "[WPA2-PSK]",
					Integer.parseInt(ssidLevel[2 * i + 1]), 2412);
		}
		shadowOf(wifi).setScanResults(Arrays.asList(results));
	}

	/**
	 * Casts the adapter item to WifiItem, so it works only on lists whose adapters hold that type.
	 */
	private static String row(ListView list, int position) {
		WifiItem item = (WifiItem) list.getAdapter().getItem(position);
		return item.getSsid() + ":" + item.getSignal();
	}

	@Test
	public void wifiListSplitsConnectedNetworkRescansAndOpensSoundSetup() {
		setWifi("home", "home", "-40", "cafe", "-70");
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		SearchWifiActivity activity = Robolectric.buildActivity(SearchWifiActivity.class, intent).setup().get();
		ListView current = activity.findViewById(R.id.current_wifi);
		ListView others = activity.findViewById(R.id.wifi_list_listview);
		assertEquals(1, current.getAdapter().getCount());
		// The expected signals equal 100 plus the level given to setWifi. Here -40 gives 60, -70
		// gives 30, and later -90 gives 10.
		assertEquals("home:60", row(current, 0));
		assertEquals(1, others.getAdapter().getCount());
		assertEquals("cafe:30", row(others, 0));

		// Replacing the scan results and pressing refresh adds shop after cafe in the other list,
		// while home stays in the current list.
		setWifi("home", "home", "-40", "cafe", "-70", "shop", "-90");
		activity.findViewById(R.id.refresh_button_wifi_list).performClick();
		assertEquals(2, others.getAdapter().getCount());
		assertEquals("shop:10", row(others, 1));

		// performItemClick takes the view, position and id, and position 1 is shop. The started
		// activity must carry the user and password from this screen's intent.
		others.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(YuyinSetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("shop", next.getStringExtra("WIFI_NAME"));
		assertEquals("demo", next.getStringExtra("KEY_USER"));
		assertEquals("demo123", next.getStringExtra("KEY_PWD"));
		current.performItemClick(null, 0, 0);
		assertEquals("home", shadowOf(activity).getNextStartedActivity().getStringExtra("WIFI_NAME"));
	}

	@Test
	public void soundSetupWarnsOnLowVolumeSendsPayloadAndShowsDoneDialog() throws Exception {
		setWifi("home");
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// One step below the maximum music volume is enough to trigger the warning dialog at
		// start.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1, 0);
		final int[] written = {0};
		// Sums the byte length of every buffer the activity writes to an AudioTrack; the
		// one-element array lets the lambda update it. With the 16-character payload, the final
		// check expects (16 × 2 + 2) × 2205 × 2 = 149940 bytes.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
		YuyinSetActivity activity = Robolectric.buildActivity(YuyinSetActivity.class,
				new Intent().putExtra("WIFI_NAME", "home")).setup().get();
		assertEquals("wifi名称：home", ((TextView) activity.findViewById(R.id.yuyin_wifi_name)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.yuyin_config_tips)).getText().toString().startsWith("1：确保输入的wifi密码是正确的"));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前手机音量不是最大，建议将手机音量调整到最大！", shadowOf(warning).getMessage().toString());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the queued dismissal, so the dialog is closed before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(warning.isShowing());

		((EditText) activity.findViewById(R.id.wifi_password_yuyin)).setText("pw12");
		activity.findViewById(R.id.yuyin_send_button).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// Sending shows a progress dialog first. The wait ends when another dialog replaces it as
		// the latest one, and that dialog must be the completion message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("wifi语音发送完成"));
		// start tone, two tones per byte of "WID:home,WP:pw12", end tone; 50 ms of 16-bit mono at 44100 Hz each
		assertEquals(("WID:home,WP:pw12".length() * 2 + 2) * 2205 * 2, written[0]);
	}

	@Test
	public void soundSetupAtFullVolumeDoesNotWarn() {
		setWifi("home");
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// At full volume no dialog is shown. The null check relies on Robolectric clearing its
		// record of dialogs between tests.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		Robolectric.buildActivity(YuyinSetActivity.class, new Intent().putExtra("WIFI_NAME", "home")).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
