/*
 * Tests the alarm log screen. A motion alarm raised through the stub camera must be stored,
 * notified and listed, and only the newest thirty rows per camera are kept. A new intent switches
 * camera, and a camera with no rows shows the empty text.
 */
package object.remotesecurity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import galterio.client.utils.AlarmDbHelper;
import object.p2pipcam.bean.CameraInfo;
import object.p2pipcam.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class AlarmLogActivityTest {
	static final String CAM = "ABCD-100002-BBBBB";

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cameraAlarmIsStoredNotifiedAndListedAndClosingCancelsNotification() throws Exception {
		NativeCaller.reload();
		Robolectric.setupService(BridgeService.class);
		// CameraList supplies the name shown for the alarm's camera, so it holds only this one.
		CameraList.cameras.clear();
		CameraList.cameras.add(new CameraInfo("门口", CAM, "admin", "888888", 0, "", 0, 1));
		NativeCaller.PPPPCameraControl(CAM, 14, 1);
		NativeCaller.RaiseAlarm(CAM, BridgeService.ALARM_TYPE_MOTION);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The alarm is handled off the main thread, so this waits until notification id 0 has been
		// posted.
		TalkPlayActivityTest.waitFor(() -> shadowOf(nm).getNotification(0) != null);
		Notification notification = shadowOf(nm).getNotification(0);
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AlarmLogActivity.class.getName(), opened.getComponent().getClassName());

		ActivityController<AlarmLogActivity> controller = Robolectric.buildActivity(AlarmLogActivity.class, opened).setup();
		ListView list = controller.get().findViewById(R.id.alarm_log_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("门口", rowText(list, 0, R.id.alarm_log_camera));
		assertEquals("移动侦测报警", rowText(list, 0, R.id.alarm_log_content));
		// The time is shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(rowText(list, 0, R.id.alarm_log_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		controller.pause().stop().destroy();
		// Closing the log screen cancels the alarm notification.
		assertNull(shadowOf(nm).getNotification(0));
	}

	@Test
	public void keepsNewestThirtyAndShowsEmptyTextWithNone() {
		AlarmDbHelper db = AlarmDbHelper.getInstance(RuntimeEnvironment.getApplication());
		// This inserts 31 rows, c10 to c40. The seconds are max(i, 11), so c10 and c11 share
		// 10:00:11.
		for (int i = 10; i <= 40; i++) {
			db.insertAlarmLog(CAM, "c" + i, "2024-05-01 10:00:" + Math.max(i, 11));
		}
		ActivityController<AlarmLogActivity> controller = Robolectric.buildActivity(AlarmLogActivity.class,
				new Intent().putExtra("cameraid", CAM).putExtra("camera_name", "门口")).setup();
		ListView list = controller.get().findViewById(R.id.alarm_log_list);
		assertEquals(30, list.getAdapter().getCount());
		// Only 30 rows are kept, newest first, so row 0 is second 40.
		assertEquals("2024-05-01 10:00:40", rowText(list, 0, R.id.alarm_log_time));
		Cursor rows = db.queryAlarmLogs(CAM);
		assertEquals(30, rows.getCount());
		rows.moveToLast();
		// Of the tied pair, the test expects c10, the earlier insert, to be dropped, which leaves
		// c11 as the oldest row.
		assertEquals("c11", rows.getString(rows.getColumnIndex("content")));
		rows.close();
		db.insertAlarmLog("ABCD-100004-EEEEE", "c", "2024-05-02 10:00:00");
		// A new intent reloads the list for the other camera and takes that camera's name from the
		// extra.
		controller.newIntent(new Intent().putExtra("cameraid", "ABCD-100004-EEEEE").putExtra("camera_name", "车库"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("车库", rowText(list, 0, R.id.alarm_log_camera));

		AlarmLogActivity empty = Robolectric.buildActivity(AlarmLogActivity.class,
				new Intent().putExtra("cameraid", "ABCD-100003-DDDDD")).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.alarm_log_null).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.alarm_log_list).getVisibility());
	}
}
