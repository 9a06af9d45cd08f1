/*
 * Walks the device-id screen through a LAN search, an empty-input check, picking a found camera, a
 * typed id and a QR scan. Each time it checks which screen Next starts and with what extras. A
 * camera id leads to SetAliasActivity, and a scanned comma-separated code leads to
 * SettingAlarmDeviceNameActivity.
 */
package galterio.client.ipcManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.client.android.QrScan;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.client.setting.SetAliasActivity;
import object.remotesecurity.client.setting.SettingAlarmDeviceNameActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanIDActivityTest {

	@Test
	public void searchTapScanAndNext() throws Exception {
		ServiceController<BridgeService> service = Robolectric.buildService(BridgeService.class).create();
		ScanIDActivity a = Robolectric.buildActivity(ScanIDActivity.class, new Intent().putExtra("KEY_USER", "demo")
				.putExtra("KEY_PWD", "demo123").putExtra("DEV_TYPE", "camera_device")).setup().get();
		// The search answers on other threads, so real time passes in 50 ms steps, 2 s in all,
		// with the main looper run after each. Three more looper seconds then let the search end.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		service.destroy();
		// online cameras on the LAN; the box (not on the LAN) and the offline camera do not answer
		assertEquals(3, a.adapter.getCount());
		assertEquals("ABCD-100003-DDDDD", a.adapter.getDevice(2).get("cameraid"));
		// By now the search must have stopped.
		assertEquals(false, ScanIDActivity.searchStarted);

		EditText id = a.findViewById(R.id.input_id);
		// Next with an empty id only shows a tip toast.
		a.findViewById(R.id.button_next).performClick();
		assertEquals(a.getString(R.string.input_id_tip), ShadowToast.getTextOfLatestToast());
		ListView list = a.findViewById(R.id.device_list);
		// Row 2 is the third found camera; tapping it copies its id into the input box.
		list.performItemClick(null, 2, 2);
		assertEquals("ABCD-100003-DDDDD", id.getText().toString());
		a.findViewById(R.id.button_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SetAliasActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ABCD-100003-DDDDD", next.getStringExtra("KEY_ID"));
		assertEquals("新摄像机", next.getStringExtra("DEV_NAME"));
		// This is the box, which the search did not list, so Next passes an empty name instead of
		// the default one.
		id.setText("ABCD-100001-AAAAA");
		a.findViewById(R.id.button_next).performClick();
		assertEquals("", shadowOf(a).getNextStartedActivity().getStringExtra("DEV_NAME"));

		a.findViewById(R.id.button_scan).performClick();
		// The first two comma fields of the scanned text become DEVICE_ID and DEVICE_TYPE.
		QrScan.scan(a, "1000009,MA,01");
		assertEquals("1000009,MA,01", id.getText().toString());
		a.findViewById(R.id.button_next).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingAlarmDeviceNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1000009", next.getStringExtra("DEVICE_ID"));
		assertEquals("MA", next.getStringExtra("DEVICE_TYPE"));
	}
}
