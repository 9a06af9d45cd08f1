/*
 * Opens the position list of camera ABCD-100002-BBBBB with the stub server running, checks its one
 * entry and deletes that entry through the confirmation dialog.
 */
package ycws.client.main.alarmhosSetting;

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
public class AlarmHostSettingPositionActivityTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void listsTheCamerasPositionsAndDeletesOne() throws Exception {
		// As AlarmHostSettingActivity puts it when opened from the device page: the camera's login.
		Intent intent = new Intent().putExtra("cameraid", "ABCD-100002-BBBBB").putExtra("camera_name", "门口")
				.putExtra("KEY_USER", "admin").putExtra("KEY_PWD", "888888");
		AlarmHostSettingPositionActivity a = Robolectric.buildActivity(AlarmHostSettingPositionActivity.class, intent).setup().get();
		// Returns once progressDialog is null, which happens when the positions have been loaded,
		// or after about 5 s.
		waitFor(() -> a.progressDialog == null);
		ListView list = a.findViewById(R.id.position_list);
		assertEquals(1, list.getAdapter().getCount());
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.device_name);
		assertEquals("厨房", name.getText().toString());
		// The row is built again from the adapter, and its delete button is clicked to open the
		// confirmation dialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog sends the delete to the server. The wait watches the activity's
		// adapter until the entry is gone, and the list's adapter is then checked for the same
		// count.
		waitFor(() -> a.adapter.getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
	}
}
