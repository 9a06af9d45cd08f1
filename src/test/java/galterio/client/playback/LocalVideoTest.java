/*
 * Tests local recordings across three screens. The list screen groups VideoDatabase rows by date,
 * the grid screen shows one day's files by time, and the player decodes files written by record.
 * Every frame's bytes equal base plus its index, so the tests can tell which file and frame is
 * showing by the first byte.
 */
package galterio.client.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import galterio.client.utils.VideoDatabase;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {
	static final String CAM = "ABCD-100002-BBBBB";

	/**
	 * Polls cond up to 100 times with 50 ms real sleeps, running the main looper each time so work
	 * from other threads can post back. After about 5 s the final assert fails the test.
	 */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	/** A recording of 2x2 frames at 0, 500 and 1000 ms, frame i filled with base + i. */
	static String record(String name, int base) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// Each frame is four little-endian 32-bit ints: 6 (the byte count written next), width 2,
		// height 2 and the time i*500 ms. Then come 6 bytes all set to base+i, so base 10 gives
		// frames of 10, 11 and 12 at 0, 500 and 1000 ms.
		for (int i = 0; i < 3; i++) {
			for (int v : new int[] { 6, 2, 2, i * 500 }) {
				out.write(new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) });
			}
			byte[] frame = new byte[6];
			Arrays.fill(frame, (byte) (base + i));
			out.write(frame);
		}
		out.close();
		return file.getPath();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listGroupsByDateNewestFirstDropsGoneFilesAndOpensDayThenFile() throws Exception {
		// The third path is never written, so its row points at a missing file.
		String[] paths = { record("2024-05-01_10_00_00.rec", 0), record("2024-05-03_09_15_00.rec", 0),
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "2024-05-02_08_00_00.rec").getPath(),
				record("2024-05-03_11_30_00.rec", 0) };
		VideoDatabase db = VideoDatabase.getInstance(RuntimeEnvironment.getApplication());
		for (String path : paths) {
			ContentValues row = new ContentValues();
			row.put("did", CAM);
			row.put("filepath", path);
			row.put("type", "video");
			db.getWritableDatabase().insert(VideoDatabase.TABLE, null, row);
		}
		LocalVideoListActivity list = Robolectric.buildActivity(LocalVideoListActivity.class,
				new Intent().putExtra("cameraid", CAM).putExtra("camera_name", "门口")).setup().get();
		ListView listView = list.findViewById(R.id.lv_videolist);
		// Two dates remain, newest first: 05-03 with two files, then 05-01. The missing 05-02 file
		// forms no group.
		assertEquals(2, listView.getAdapter().getCount());
		View first = listView.getAdapter().getView(0, null, listView);
		assertEquals("2024-05-03", text(first, R.id.video_date));
		assertEquals("2 个录像", text(first, R.id.video_count));
		assertEquals("2024-05-01", listView.getAdapter().getItem(1));
		// Listing also removes the missing file's row, leaving 3 of the 4.
		assertEquals(3, db.queryVideosByCamera(CAM).getCount());

		shadowOf(listView).performItemClick(0);
		Intent day = shadowOf(list).getNextStartedActivity();
		assertEquals(LocalVideoGridActivity.class.getName(), day.getComponent().getClassName());
		LocalVideoGridActivity grid = Robolectric.buildActivity(LocalVideoGridActivity.class, day).setup().get();
		GridView gridView = grid.findViewById(R.id.gv_videogrid);
		// Within a day, files run in time order: 09:15 at 0 and 11:30 at 1.
		assertEquals("11:30", gridView.getAdapter().getItem(1));
		shadowOf(gridView).performItemClick(1);
		Intent play = shadowOf(grid).getNextStartedActivity();
		assertEquals(ShowLocalVideoActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the tapped file, its position and the whole day's list, with 09:15
		// first.
		assertEquals(paths[3], play.getStringExtra("filepath"));
		assertEquals("门口", play.getStringExtra("camera_name"));
		assertEquals(1, play.getIntExtra("position", -1));
		assertEquals(paths[1], ((Map) ((ArrayList) play.getSerializableExtra("arrayList")).get(0)).get("path"));
	}

	@Test
	public void noRecordingsShowsNolocalvideosThenTheListOnceOneIsRecorded() throws Exception {
		ActivityController<LocalVideoListActivity> controller = Robolectric.buildActivity(LocalVideoListActivity.class,
				new Intent().putExtra("cameraid", CAM)).setup();
		LocalVideoListActivity list = controller.get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
		assertEquals("没有本地录像", text(list.getWindow().getDecorView(), R.id.tv_empty));
		ContentValues row = new ContentValues();
		row.put("did", CAM);
		row.put("filepath", record("2024-05-01_10_00_00.rec", 0));
		row.put("type", "video");
		VideoDatabase.getInstance(list).getWritableDatabase().insert(VideoDatabase.TABLE, null, row);
		// Going through restart and resume reloads the list, so the new row replaces the empty
		// text.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, list.findViewById(R.id.lv_videolist).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void playsFramesWithTimesPausesAndMovesThroughList() throws Exception {
		ArrayList<HashMap<String, Object>> files = new ArrayList<HashMap<String, Object>>();
		for (String path : new String[] { record("2024-05-03_09_15_00.rec", 10), record("2024-05-03_11_30_00.rec", 20) }) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("path", path);
			files.add(map);
		}
		ShowLocalVideoActivity a = Robolectric.buildActivity(ShowLocalVideoActivity.class, new Intent()
				.putExtra("filepath", (String) files.get(0).get("path")).putExtra("camera_name", "门口")
				.putExtra("arrayList", files).putExtra("position", 0)).setup().get();
		// The 1000 ms time of the last frame shows as 00:00:01, and base 10 makes the first
		// frame's byte 10.
		waitFor(() -> a.totalTimeView.getText().toString().equals("00:00:01") && a.renderer.getFrame() != null);
		assertEquals(10, a.renderer.getFrame()[0]);

		// Two clicks turn play on and off again. Paused for 1.2 s, longer than the 1 s recording,
		// the progress must stay below 100.
		a.playButton.performClick();
		a.playButton.performClick();
		assertFalse(a.playing);
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.progressBar.getProgress() < 100);
		a.playButton.performClick();
		// Playing on reaches the end: full progress, 00:00:01, and the last frame's byte, 10 + 2.
		waitFor(() -> a.progressBar.getProgress() == 100 && a.currentTimeView.getText().toString().equals("00:00:01"));
		assertEquals(12, a.renderer.getFrame()[0]);

		a.findViewById(R.id.previous_button).performClick();
		assertEquals("已经是第一个录像", ShadowToast.getTextOfLatestToast());
		// Next starts the second file (base 20) playing, with the pause icon shown, until its last
		// frame's byte, 22.
		a.findViewById(R.id.next_button).performClick();
		assertEquals(R.drawable.pause, shadowOf(a.playButton.getBackground()).getCreatedFromResId());
		waitFor(() -> a.renderer.getFrame()[0] == 22);
		a.findViewById(R.id.next_button).performClick();
		assertEquals("已经是最后一个录像", ShadowToast.getTextOfLatestToast());
	}
}
