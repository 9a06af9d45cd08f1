/*
 * Checks the sensor code entry screen. An empty code and a code with two comma fields are each
 * refused with a toast. A scan result replaces the field, while a null result keeps it. A
 * three-field code opens the naming screen.
 */
package object.remotesecurity.client.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.client.android.QrScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class SettingAlarmDeviceActivityTest {

	@Test
	public void codeTypedOrScannedOpensNaming() throws Exception {
		SettingAlarmDeviceActivity a = Robolectric.buildActivity(SettingAlarmDeviceActivity.class,
				new Intent().putExtra("cameraid", "ABCD-100001-AAAAA").putExtra("KEY_USER", "demo")
						.putExtra("KEY_PWD", "demo123")).setup().get();
		EditText code = a.findViewById(R.id.alarm_device_id_edit);
		a.findViewById(R.id.alarm_device_btn_next).performClick();
		assertEquals("请输入设备ID", ShadowToast.getTextOfLatestToast());
		code.setText("1000009,MA");
		a.findViewById(R.id.alarm_device_btn_next).performClick();
		assertEquals("ID号格式不正确", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.alarm_device_scan).performClick();
		// A null scan result leaves the typed text unchanged, while a real result overwrites it.
		QrScan.scan(a, null);
		assertEquals("1000009,MA", code.getText().toString());
		a.findViewById(R.id.alarm_device_scan).performClick();
		QrScan.scan(a, "1000009,MA,01");
		assertEquals("1000009,MA,01", code.getText().toString());

		a.findViewById(R.id.alarm_device_btn_next).performClick();
		// The first two comma fields become DEVICE_ID and DEVICE_TYPE, and the camera id from this
		// screen's intent is passed on.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingAlarmDeviceNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1000009", next.getStringExtra("DEVICE_ID"));
		assertEquals("MA", next.getStringExtra("DEVICE_TYPE"));
		assertEquals("ABCD-100001-AAAAA", next.getStringExtra("cameraid"));
	}
}
