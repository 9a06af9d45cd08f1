/*
 * Checks the screen that lists the account's alarm devices, with rename and delete buttons on each
 * row. start opens the screen and waits for the load. row builds a fresh row view through the
 * adapter and returns one child, so buttons can be pressed without layout. Renaming and deleting
 * each reload the list from the server. A failed delete shows its result in a toast and leaves
 * three entries listed.
 */
package object.remotesecurity.client.setting;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingDelAlarmDeviceActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Set by start and read by row, so start must run first in each test.
	 */
	private SettingDelAlarmDeviceActivity a;

	private void start() throws InterruptedException {
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		a = Robolectric.buildActivity(SettingDelAlarmDeviceActivity.class, intent).setup().get();
		waitFor(() -> a.progressDialog == null);
	}

	private TextView row(int i, int id) {
		ListView list = a.findViewById(R.id.listview);
		// Passing the ListView as parent lets getView inflate the row as it would inside the list.
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	@Test
	public void renameAndDeleteReloadTheList() throws Exception {
		start();
		assertEquals(4, a.adapter.getCount());
		row(0, R.id.rename_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("大门");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The new name reaches the list only after the reload, so the test waits for it.
		waitFor(() -> "大门".equals(row(0, R.id.device_name).getText().toString()));
		assertEquals("大门", row(0, R.id.device_name).getText().toString());
		row(1, R.id.delete_btn).performClick();
		waitFor(() -> a.adapter.getCount() == 3);
		assertEquals(3, a.adapter.getCount());
		// After row 1 is deleted, the entry that followed it moves up to index 1.
		assertEquals("厨房", row(1, R.id.device_name).getText().toString());
	}

	@Test
	public void failedDeleteShowsItsResult() throws Exception {
		// without its alarm host the sensor's delete gets no answer (dmac_result -1)
		HttpClient.post(RuntimeEnvironment.getApplication(), "ipc_delete", "demo", "demo123", "ipc_id", "ABCD-100001-AAAAA");
		// The host delete is sent before start, so the screen loads the account's devices after
		// the host is gone.
		start();
		row(0, R.id.delete_btn).performClick();
		waitFor(() -> a.progressDialog == null);
		assertEquals("删除指令发出后还没有返回", ShadowToast.getTextOfLatestToast());
		assertEquals(3, a.adapter.getCount());
	}
}
