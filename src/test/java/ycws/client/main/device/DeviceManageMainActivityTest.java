/*
 * Opens the device page with the intent the launcher produced for the demo account. It checks the
 * device counts, paging through cameras by buttons and swipes, the menu, server-side rename,
 * unbind and delete, refusals for a guest, and the screens its buttons and rows start. The cameras
 * page in the order 客厅, 门口, 车库, 网关, and paging stops at both ends.
 */
package ycws.client.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import object.remotesecurity.client.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import object.remotesecurity.server.TestServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import ycws.client.main.Start;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageMainActivityTest {
	private Intent pageIntent;
	private DeviceManageMainActivity page;

	@Before
	public void start() throws Exception {
		pageIntent = Start.launch("demo", "demo123");
		// The page is built separately from the launcher, from the intent the launcher started.
		page = Robolectric.buildActivity(DeviceManageMainActivity.class, pageIntent).setup().get();
	}

	@Rule
	public TestServer server = new TestServer();

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the activity the click started, or null if the click started none.
	 */
	private Intent click(int id) {
		page.findViewById(id).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	/**
	 * Both events share one timestamp and only x changes. 200→150 (50 px left) moves to the next
	 * camera, and 150→250 (100 px right) moves back one.
	 */
	private void swipe(float fromX, float toX) {
		View v = page.findViewById(R.id.camera_info_layout);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void pageShowsDeviceCountsAndMovesThroughCameras() throws Exception {
		assertEquals("客厅", text(R.id.camera_name));
		assertEquals("ABCD-100001-AAAAA", text(R.id.camera_id));
		// The online state arrives asynchronously, while the name and id are shown at once.
		TestServer.waitFor(() -> text(R.id.camera_status).equals("在线"));
		assertEquals("在线", text(R.id.camera_status));
		assertEquals("2个", text(R.id.ma_count));
		assertEquals("1个", text(R.id.ds_count));
		assertEquals("0个", text(R.id.led_count));
		assertEquals("1个", text(R.id.same_status_count_text));
		// On the first camera, prev leaves 客厅 in place.
		click(R.id.prev_button);
		assertEquals("客厅", text(R.id.camera_name));
		swipe(200, 150);
		assertEquals("门口", text(R.id.camera_name));
		assertFalse(page.findViewById(R.id.add_camera_menu).isShown());
		// next_button and next_layout each advance one camera: 门口 → 车库 → 网关. A further next on the
		// last camera keeps 网关.
		click(R.id.next_button);
		click(R.id.next_layout);
		assertEquals("网关", text(R.id.camera_name));
		click(R.id.next_button);
		assertEquals("网关", text(R.id.camera_name));
		swipe(150, 250);
		assertEquals("车库", text(R.id.camera_name));
	}

	@Test
	public void closedPageNoLongerReceivesRefreshes() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The number of RefreshReceiver registrations while this page is open. Building and
		// destroying a second page must leave the count unchanged, so that page must unregister
		// its receiver on the way down.
		long open = app.getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof RefreshReceiver).count();
		Robolectric.buildActivity(DeviceManageMainActivity.class, pageIntent).setup().pause().stop().destroy();
		assertEquals(open, app.getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof RefreshReceiver).count());
	}

	@Test
	public void menuOpensAndCloses() throws Exception {
		View panel = page.findViewById(R.id.menu_panel);
		click(R.id.btnMenu);
		assertTrue(panel.isShown());
		// While the menu panel is open, next_button does not page, so 客厅 stays.
		click(R.id.next_button);
		assertEquals("客厅", text(R.id.camera_name));
		click(R.id.device_menu);
		TestServer.waitFor(() -> !panel.isShown());
		assertFalse(panel.isShown());
	}

	/**
	 * Opens the menu, picks the item, types the name into the dialog's EditText when one is given,
	 * and presses OK.
	 */
	private void confirm(int item, String name) throws Exception {
		click(R.id.btnMenu);
		click(item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (name != null) {
			((EditText) shadowOf(dialog).getView()).setText(name);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void renameUnbindAndDeleteGoToServerAndRefresh() throws Exception {
		confirm(R.id.rename_camera, "书房");
		TestServer.waitFor(() -> text(R.id.camera_name).equals("书房"));
		assertEquals("书房", text(R.id.camera_name));
		confirm(R.id.remove_alarm_host, null);
		// Removing the alarm host binding drops the MA count from 2个 to 0个 once the page has
		// refreshed from the server.
		TestServer.waitFor(() -> text(R.id.ma_count).equals("0个"));
		assertEquals("0个", text(R.id.ma_count));
		confirm(R.id.remove_camera, null);
		// Deleting 客厅 leaves the page on the next camera, 门口, with the 操作成功 toast.
		TestServer.waitFor(() -> text(R.id.camera_name).equals("门口"));
		assertEquals("门口", text(R.id.camera_name));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// the last device deleted: the page moves to the one now last
		click(R.id.next_button);
		// Two nexts from 门口 reach 网关, the last camera. Deleting it leaves 车库 as the last camera
		// shown.
		click(R.id.next_button);
		confirm(R.id.remove_camera, null);
		TestServer.waitFor(() -> text(R.id.camera_name).equals("车库"));
		assertEquals("车库", text(R.id.camera_name));
		// a plain camera has no alarm host binding to remove
		click(R.id.btnMenu);
		click(R.id.remove_alarm_host);
		assertEquals(page.getString(R.string.camera_no_bind), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestIsRefusedEveryGuardedAction() throws Exception {
		// A copy of the launcher's intent with AUTHORITY 2 makes the page a guest's.
		page = Robolectric.buildActivity(DeviceManageMainActivity.class,
				new Intent(pageIntent).putExtra("AUTHORITY", 2)).setup().get();
		String refused = page.getString(R.string.toast_system_no_superpower);
		click(R.id.btnMenu);
		for (int id : new int[] { R.id.rename_camera, R.id.remove_camera, R.id.remove_alarm_host, R.id.easy_setting }) {
			// Clearing first means each assert sees the toast of its own click.
			ShadowToast.reset();
			assertNull(click(id));
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
		// A second btnMenu click closes the panel before the page buttons are tried.
		click(R.id.btnMenu);
		TestServer.waitFor(() -> !page.findViewById(R.id.menu_panel).isShown());
		for (int id : new int[] { R.id.add_camera, R.id.wifi_btn, R.id.alarm_btn }) {
			ShadowToast.reset();
			assertNull(click(id));
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void buttonsAndRowsOpenTheirScreens() throws Exception {
		// The wait makes sure the first camera shows as online before its alarm settings are
		// opened.
		TestServer.waitFor(() -> text(R.id.camera_status).equals("在线"));
		Intent alarm = click(R.id.alarm_btn);
		assertEquals("ycws.client.main.alarmhosSetting.AlarmHostSettingActivity", alarm.getComponent().getClassName());
		assertEquals("ABCD-100001-AAAAA", alarm.getStringExtra("cameraid"));
		assertEquals("admin", alarm.getStringExtra("KEY_USER"));
		assertEquals("galterio.client.ipcManage.ScanIDActivity", click(R.id.add_camera).getComponent().getClassName());
		assertEquals("ycws.client.main.speechSetting.YcwsSettingWifiActivity", click(R.id.wifi_btn).getComponent().getClassName());
		Intent station = click(R.id.rlstation);
		assertEquals(DeviceManagerAlarmHostActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("camera_device", station.getStringExtra("TYPE"));
		// Each row is paired by index with the TYPE its DeviceManagerOtherDeviceActivity intent
		// must carry, for example rlled with "LL" and rlik with "IK".
		String[] types = { "LL", "DS", "MA", "SK", "PD", "SF", "IK" };
		int[] rows = { R.id.rlled, R.id.btnPlayback, R.id.rlma, R.id.btnForgetAlarm, R.id.rlpad, R.id.btnTeam, R.id.rlik };
		for (int i = 0; i < rows.length; i++) {
			Intent other = click(rows[i]);
			assertEquals(DeviceManagerOtherDeviceActivity.class.getName(), other.getComponent().getClassName());
			assertEquals(types[i], other.getStringExtra("TYPE"));
			assertEquals("ABCD-100001-AAAAA", other.getStringExtra("alarmHostID"));
		}
		// the offline camera has no alarm settings
		click(R.id.next_button);
		// Two nexts reach 车库, which does not show as online, and its alarm button starts nothing.
		click(R.id.next_button);
		assertNull(click(R.id.alarm_btn));
		assertEquals(page.getString(R.string.alarm_setting_not_support), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void easyAddOpensSensorAddForTheAlarmHostOnly() throws Exception {
		click(R.id.btnMenu);
		Intent add = click(R.id.easy_setting);
		assertEquals("object.remotesecurity.client.setting.SettingAlarmDeviceActivity", add.getComponent().getClassName());
		assertEquals("ABCD-100001-AAAAA", add.getStringExtra("cameraid"));
		assertEquals("demo", add.getStringExtra("KEY_USER"));
		click(R.id.next_button);
		click(R.id.btnMenu);
		// On 门口, easy_setting starts nothing and shows device_offline instead.
		assertNull(click(R.id.easy_setting));
		assertEquals(page.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
	}
}
