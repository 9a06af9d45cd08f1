/*
 * Checks the alias screen that follows adding a device. The name field starts with the passed
 * device name, and an empty alias is refused with a toast. A valid alias starts
 * ActiveProcessActivity with the id, name, type and an alarm host id. The host list comes from the
 * static CameraList.cameras, which the test fills itself. Only some entries may be chosen as host,
 * and an alarm_host device gets no host id at all.
 */
package object.remotesecurity.client.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galterio.client.ipcManage.ActiveProcessActivity;
import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class SetAliasActivityTest {

	private SetAliasActivity open(String type) {
		return Robolectric.buildActivity(SetAliasActivity.class, new Intent().putExtra("KEY_ID", "ABCD-100003-DDDDD")
				.putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123").putExtra("DEV_NAME", "新摄像机")
				.putExtra("DEV_TYPE", type)).setup().get();
	}

	/**
	 * Selects the adapter row first when row is not negative, then presses save. The result is the
	 * next started activity, or null when the save was refused.
	 */
	private Intent save(SetAliasActivity a, int row) {
		if (row >= 0) {
			// A row view built fresh by getView carries the click handler that marks the
			// selection, so it can be clicked without being placed in the list.
			a.aliasAdapter.getView(row, null, null).performClick();
		}
		a.findViewById(R.id.alias_save).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void aliasAndAlarmHost() {
		// The list is static and shared, so it is cleared first to keep cameras from other tests
		// out.
		CameraList.cameras.clear();
		CameraList.cameras.addAll(Arrays.asList(
				new CameraInfo("客厅", "ABCD-100001-AAAAA", "admin", "888888", 1, "ABCD-100001-AAAAA", 0, 1),
				new CameraInfo("门口", "ABCD-100002-BBBBB", "admin", "888888", 0, "ABCD-100001-AAAAA", 0, 1),
				new CameraInfo("网关", "BOXA-200001-CCCCC", "", "", 0, "ABCD-100001-AAAAA", 1, 1),
				new CameraInfo("旧网关", "BOXA-200002-DDDDD", "", "", 0, "", 1, 0)));
		SetAliasActivity a = open("camera_device");
		EditText alias = a.findViewById(R.id.alias_edit);
		assertEquals("新摄像机", alias.getText().toString());
		// the offline box is not offered
		assertEquals(3, a.aliasAdapter.getCount());
		alias.setText("");
		assertNull(save(a, -1));
		assertEquals(a.getString(R.string.text_error_setting_device_alias), ShadowToast.getTextOfLatestToast());

		alias.setText("书房");
		// With no row chosen, the first offered host is used, as the ALARM_HOST_ID check below
		// shows.
		Intent next = save(a, -1);
		assertEquals(ActiveProcessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ABCD-100003-DDDDD", next.getStringExtra("KEY_ID"));
		assertEquals("书房", next.getStringExtra("KEY_NAME"));
		assertEquals("camera_device", next.getStringExtra("DEV_TYPE"));
		assertEquals("ABCD-100001-AAAAA", next.getStringExtra("ALARM_HOST_ID"));
		// a camera that is no alarm host is refused, a box is taken
		assertNull(save(a, 1));
		assertEquals(a.getString(R.string.text_choose_wrong_alarm) + "书房", ShadowToast.getTextOfLatestToast());
		assertEquals("BOXA-200001-CCCCC", save(a, 2).getStringExtra("ALARM_HOST_ID"));

		a = open("alarm_host");
		next = save(a, -1);
		assertFalse(next.hasExtra("ALARM_HOST_ID"));
		assertEquals("alarm_host", next.getStringExtra("DEV_TYPE"));
	}
}
