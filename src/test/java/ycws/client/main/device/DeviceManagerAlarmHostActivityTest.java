/*
 * Opens the device list for each TYPE with the demo login and reads its rows as name/id/lock text,
 * polling until an expected fragment appears. It checks the list for each type, that the first
 * entry's lock text is shown on every row, that a refresh broadcast reloads the list, and that
 * scanning is refused for authority 2 but not for authority 1.
 */
package ycws.client.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpClient;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerAlarmHostActivityTest {
	@Rule
	public TestServer server = new TestServer();
	private DeviceManagerAlarmHostActivity activity;

	/** The rows' texts, name/id/lock, once the list and its lock state have come (or 5 s). */
	private String open(String type, String host, int authority, String waitFor) throws Exception {
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123")
				.putExtra("TYPE", type).putExtra("alarmHostID", host).putExtra("AUTHORITY", authority);
		activity = Robolectric.buildActivity(DeviceManagerAlarmHostActivity.class, intent).setup().get();
		return rows(waitFor);
	}

	/**
	 * Polls up to 100 times at 50 ms, idling the looper and rebuilding the text each time, until
	 * it contains waitFor. Each row gives "name/id/lock;", for example
	 * "客厅/ABCD-100001-AAAAA/已撤防;". The last text is returned even if the fragment never appeared.
	 */
	private String rows(String waitFor) throws Exception {
		String text = "";
		for (int i = 0; i < 100 && !text.contains(waitFor); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = activity.findViewById(R.id.lst_alarm_list);
			StringBuilder b = new StringBuilder();
			for (int r = 0; r < list.getAdapter().getCount(); r++) {
				View row = list.getAdapter().getView(r, null, list);
				for (int id : new int[] { R.id.alarm_host_item_name, R.id.alarm_host_item_id, R.id.alarm_host_item_lock }) {
					b.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.alarm_host_item_lock ? ";" : "/");
				}
			}
			text = b.toString();
		}
		return text;
	}

	@Test
	public void listsEachTypeWithTheFirstEntrysLockState() throws Exception {
		assertEquals("客厅/ABCD-100001-AAAAA/已撤防;", open("alarm_host", null, 1, "撤防"));
		assertEquals("报警主机列表", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(1, activity.listAdapter.getCamera(0).getHostStatus());
		assertEquals("门口/ABCD-100002-BBBBB/已撤防;", open("camera_device", "ABCD-100001-AAAAA", 1, "撤防"));
		assertEquals("网关/BOXA-200001-CCCCC/状态未知;", open("intell_box", null, 1, "状态未知"));
		// With no TYPE the list is empty. "-" never appears in "", so this call always waits the
		// full 5 s before returning "".
		assertEquals("", open(null, null, 1, "-"));
	}

	@Test
	public void lockStateOfFirstEntryGoesOnEveryRowAndRefreshReloads() throws Exception {
		// 车库 (LOCK) is the cameras' list without an alarm host; a camera added there is UNLOCK on the server
		assertEquals("车库/ABCD-100004-EEEEE/已布防;", open("camera_device", "", 1, "布防"));
		// Adds a camera on the server with an empty alarm_host_id, then broadcasts the refresh
		// action so the list reloads.
		HttpClient.post(activity, "ipc_add", "demo", "demo123", "ipc_id", "ABCD-100003-DDDDD", "ipc_name", "书房",
				"ipc_user", "admin", "ipc_pwd", "888888", "is_alarm_host", "0", "alarm_host_id", "");
		activity.sendBroadcast(new Intent("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST"));
		// The wait ends on "已" with either lock text, so the assert decides whether the new row
		// shows the first entry's 布防.
		assertEquals("车库/ABCD-100004-EEEEE/已布防;书房/ABCD-100003-DDDDD/已布防;", rows("书房/ABCD-100003-DDDDD/已"));
	}

	@Test
	public void scanIsRefusedForGuestsOnly() throws Exception {
		open("alarm_host", null, 2, "撤防");
		// The guest's scan button starts nothing and shows the owner-or-admin toast instead.
		activity.findViewById(R.id.btn_bar_right).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.txt_need_owner_or_admin_to_scan_devices), ShadowToast.getTextOfLatestToast());
		open("camera_device", "ABCD-100001-AAAAA", 1, "撤防");
		// With authority 1 the scan opens ScanIDActivity, and DEV_TYPE carries the list's TYPE.
		activity.findViewById(R.id.txt_bar_right).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals("galterio.client.ipcManage.ScanIDActivity", scan.getComponent().getClassName());
		assertEquals("camera_device", scan.getStringExtra("DEV_TYPE"));
	}
}
