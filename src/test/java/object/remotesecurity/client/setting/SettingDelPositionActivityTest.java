/*
 * Checks that the position list for a camera loads its two positions. It then checks that deleting
 * the first one, after the dialog is confirmed, reloads the list down to the one remaining entry.
 */
package object.remotesecurity.client.setting;

import static object.remotesecurity.server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingDelPositionActivityTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void listsTheCamerasPositionsAndDeletesOne() throws Exception {
		Intent intent = new Intent().putExtra("cameraid", "ABCD-100001-AAAAA").putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		SettingDelPositionActivity a = Robolectric.buildActivity(SettingDelPositionActivity.class, intent).setup().get();
		// The loading request has ended once the activity clears progressDialog.
		waitFor(() -> a.progressDialog == null);
		assertEquals(2, a.adapter.getCount());
		ListView list = a.findViewById(R.id.listview);
		// The delete button is found on a row view built through the adapter with the list as
		// parent. The confirmation dialog's positive button then sends the delete.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list is rebuilt only after the delete request returns, so the count is polled.
		waitFor(() -> a.adapter.getCount() == 1);
		assertEquals(1, a.adapter.getCount());
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.device_name);
		assertEquals("阳台", name.getText().toString());
	}
}
