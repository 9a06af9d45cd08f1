/*
 * Tests the talk-and-play screen against the NativeCaller camera stub. Push-to-talk sends
 * microphone bytes only while held, and the live toggle pauses the stream and shows a still.
 * Plugging a headset updates the title, and a fling pans only while live. Leaving keeps or stops
 * the streams depending on the previous screen, and a camera disconnect closes the screen with a
 * toast.
 */
package object.remotesecurity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class TalkPlayActivityTest {
	static final String CAM = "ABCD-100002-BBBBB";

	@Before
	public void connect() {
		// Each test starts from a reset stub with the camera already connected.
		NativeCaller.reload();
		Robolectric.setupService(BridgeService.class);
		NativeCaller.StartPPPP(CAM, "admin", "888888");
		// The microphone gives 20 ms of sound per read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				SystemClock.sleep(20);
				return Math.min(size, 320);
			}
		});
	}

	/**
	 * Polls up to 100 times, 50 ms apart, running the main looper each time; it fails after about
	 * 5 s.
	 */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	private static ActivityController<TalkPlayActivity> open(String previous) {
		return Robolectric.buildActivity(TalkPlayActivity.class, new Intent().putExtra("cameraid", CAM)
				.putExtra("camera_name", "门口").putExtra("stream_type", 3).putExtra("pre_activity_name", previous)).setup();
	}

	private static void touch(View v, int action, float x, long time) {
		// The down time is 0 and y is fixed at 100, so only the action, x and time vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
	}

	@Test
	public void talkLiveToggleAndHeadsetFromPlayActivityKeepStreams() throws Exception {
		// The live stream is already running, as when PlayActivity opened this screen.
		NativeCaller.StartPPPPLivestream(CAM, 3);
		ActivityController<TalkPlayActivity> controller = open("PlayActivity");
		TalkPlayActivity activity = controller.get();
		JSONObject cam = NativeCaller.state(CAM);
		assertTrue(cam.optBoolean("audio"));
		assertEquals("门口", ((TextView) activity.findViewById(R.id.camera_name_text_view)).getText().toString());
		waitFor(() -> activity.renderer.getFrame() != null);
		assertEquals(160, activity.renderer.getFrameWidth());

		View talk = activity.findViewById(R.id.manage_bottombar_talking);
		touch(talk, MotionEvent.ACTION_DOWN, 5, 0);
		// Holding the talk button streams microphone bytes to the camera. Releasing it stops the
		// bytes and turns talk off.
		waitFor(() -> cam.optLong("talk_bytes") > 0);
		touch(talk, MotionEvent.ACTION_UP, 5, 10);
		long sent = cam.optLong("talk_bytes");
		Thread.sleep(100);
		assertEquals(sent, cam.optLong("talk_bytes"));
		assertFalse(cam.optBoolean("talk"));

		TextView live = activity.findViewById(R.id.live_toggle_btn);
		live.performClick();
		// The still must be gray at the frame's first byte. The byte is masked to 0..255 because
		// Java bytes are signed, so byte -1 gives 255.
		int y = activity.renderer.getFrame()[0] & 0xff;
		Bitmap still = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.header_view)).getDrawable()).getBitmap();
		assertEquals(Color.rgb(y, y, y), still.getPixel(0, 0));
		assertEquals("实时视频", live.getText().toString());
		assertFalse(cam.optBoolean("livestream"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.paused_text).getVisibility());
		live.performClick();
		assertEquals("暂停视频", live.getText().toString());
		assertTrue(cam.optBoolean("livestream"));
		assertEquals(View.GONE, activity.findViewById(R.id.paused_text).getVisibility());

		TextView headset = activity.findViewById(R.id.manage_title);
		assertEquals("耳机未插入", headset.getText().toString());
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("耳机已插入", headset.getText().toString());

		// Opened from PlayActivity, the screen leaves the camera's stream and audio on when it
		// closes. Its renderer stops taking frames, though: the array is unchanged after another
		// 300 ms.
		controller.pause().stop().destroy();
		assertTrue(cam.optBoolean("livestream"));
		assertTrue(cam.optBoolean("audio"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		byte[] last = activity.renderer.getFrame();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(last, activity.renderer.getFrame());
	}

	@Test
	public void flingMovesCameraOnlyWhileLiveAndLeavingStopsStreams() throws Exception {
		ActivityController<TalkPlayActivity> controller = open(null);
		TalkPlayActivity activity = controller.get();
		JSONObject cam = NativeCaller.state(CAM);
		View surface = activity.findViewById(R.id.surface_view);
		// The screen opens live. Pass 0 pauses it, so the fling leaves pan at 0; pass 1 resumes
		// it, so the fling pans one PTZ_STEP.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.live_toggle_btn).performClick();
			touch(surface, MotionEvent.ACTION_DOWN, 100, 0);
			touch(surface, MotionEvent.ACTION_MOVE, 200, 10);
			touch(surface, MotionEvent.ACTION_UP, 300, 20);
			assertEquals(i * NativeCaller.PTZ_STEP, cam.optInt("pan"));
		}
		assertTrue(cam.optBoolean("livestream"));
		// Opened with no previous screen, leaving stops both the stream and the audio.
		controller.pause().stop().destroy();
		assertFalse(cam.optBoolean("livestream"));
		assertFalse(cam.optBoolean("audio"));
	}

	@Test
	public void cameraDisconnectingClosesTheScreenWithToast() throws Exception {
		TalkPlayActivity activity = open(null).get();
		// Dropping the connection makes the screen finish with a disconnect toast.
		NativeCaller.StopPPPP(CAM);
		waitFor(activity::isFinishing);
		assertEquals("摄像机已断开连接", ShadowToast.getTextOfLatestToast());
	}
}
