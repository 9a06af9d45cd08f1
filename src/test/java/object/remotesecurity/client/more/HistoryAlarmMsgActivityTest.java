/*
 * Checks the alarm history screen against the test server rule. A correct password fills the list,
 * and a refresh leaves it at the same two entries. A wrong password closes the progress dialog and
 * leaves the list empty.
 */
package object.remotesecurity.client.more;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryAlarmMsgActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Builds the screen with the user and password extras. It returns once the loading request has
	 * ended, which the activity signals by clearing its progressDialog field.
	 */
	private HistoryAlarmMsgActivity start(String pwd) throws InterruptedException {
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", pwd);
		HistoryAlarmMsgActivity a = Robolectric.buildActivity(HistoryAlarmMsgActivity.class, intent).setup().get();
		waitFor(() -> a.progressDialog == null);
		return a;
	}

	@Test
	public void listsAlarmsAndRefreshAddsNoDuplicates() throws Exception {
		HistoryAlarmMsgActivity a = start("demo123");
		a.findViewById(R.id.refresh_btn).performClick();
		// The refresh runs a second request, and a count of two after it means the reload did not
		// add the same alarms again.
		waitFor(() -> a.progressDialog == null);
		assertEquals(2, a.alarmAdapter.getCount());
		assertEquals("客厅 前门 报警", a.alarmAdapter.getItem(0).getTitle());
		assertEquals("2024-05-01 08:30:00", a.alarmAdapter.getItem(0).getAlarmTime());
	}

	@Test
	public void wrongPasswordClosesDialogAndListStaysEmpty() throws Exception {
		HistoryAlarmMsgActivity a = start("wrong");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, a.alarmAdapter.getCount());
	}
}
