/*
 * Plays one locally recorded video full screen and steps through the other videos of its list. The
 * intent supplies the starting file path, a list of Maps whose "path" entries are the files, and
 * the starting index. startPlayback starts a LoadVideoThread for filePath, and playCurrent resets
 * the progress display and starts a ProgressThread. The play button toggles the playing flag and,
 * once playback has begun, calls wakeWaiters to notify threads waiting on this activity. running
 * is cleared before leaving or switching files. Touches on the video overlay or the activity show
 * or hide the top and bottom bars, and touches on the bars themselves are consumed.
 */
package galterio.client.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.GLRenderer;
import object.remotesecurity.client.R;

public class ShowLocalVideoActivity extends BaseActivity implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Each element is a Map whose "path" entry is a video file path; currentIndex points into this
	 * list.
	 */
	private ArrayList videoList;

	private Button backButton;

	private int currentIndex;

	private GestureDetector gestureDetector = new GestureDetector(this);

	String filePath = null;

	/**
	 * Toggled by the play button; playCurrent sets it to true.
	 */
	boolean playing = false;

	/**
	 * Set to false on back and before switching to another file.
	 */
	boolean running = true;

	private float touchStartX = 0.0f;

	private float touchStartY = 0.0f;

	private float touchLastX = 0.0f;

	private float touchLastY = 0.0f;

	/** control visibility flag */
	boolean controlsVisible = false;

	/**
	 * True until playCurrent runs; while it is true the play button calls playCurrent instead of
	 * wakeWaiters, and the next button sets it again before switching files.
	 */
	boolean startPending = true;

	int elapsedSeconds = 0;

	int totalSeconds = 0;

	int seekPosition;

	int progressValue;

	boolean finished = false;

	GLSurfaceView glView;

	GLRenderer renderer;

	private int screenWidth;

	private int screenHeight;

	private ProgressThread progressThread;

	private TextView titleView;

	private TextView dateView;

	ImageView overlayView;

	ImageView pauseIcon;

	RelativeLayout topBar;

	RelativeLayout bottomBar;

	ProgressBar progressBar;

	TextView totalTimeView;

	/** elapsed time indicator */
	TextView currentTimeView;

	Button playButton;

	private Button nextButton;

	private String cameraName;

	private Button prevButton;

	/**
	 * The handlers and timerTask are all built with this activity; only hideHandler is used here,
	 * in onCreate.
	 */
	Handler hideHandler = new HideControlsHandler(this);

	Handler seekHandler = new SeekHandler(this);

	Handler playHandler = new PlayHandler(this);

	Runnable timerTask = new TimerTask(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_localvideo_activity);
		initViews();
		setListeners();
		// The recording time shown is taken from the file name by formatFileTime.
		dateView.setText(this.getResources().getString(R.string.rerordtime) + formatFileTime(filePath));
		startPlayback();
		// Sends message 1 to hideHandler three seconds after the activity is created.
		hideHandler.sendEmptyMessageDelayed(1, 3000L);
	}

	private void setListeners() {
		playButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		overlayView.setOnTouchListener(this);
		topBar.setOnTouchListener(this);
		bottomBar.setOnTouchListener(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		filePath = intent.getStringExtra("filepath");
		cameraName = intent.getStringExtra("camera_name");
		// The list arrives as a Serializable extra named "arrayList", and "position" defaults to 0
		// when absent.
		videoList = (ArrayList) intent.getSerializableExtra("arrayList");
		currentIndex = intent.getIntExtra("position", 0);
		Log.d("tag", "strDID:" + filePath);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activitytitle);
		titleView.setText(cameraName + " " + getResources().getString(R.string.old_date_title)
				+ getResources().getString(R.string.play_back));
		dateView = (TextView) findViewById(R.id.timeLabel);
		overlayView = (ImageView) findViewById(R.id.overlay);
		pauseIcon = (ImageView) findViewById(R.id.pauseicon);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
		progressBar = (ProgressBar) findViewById(R.id.seeker);
		totalTimeView = (TextView) findViewById(R.id.totalTime);
		currentTimeView = (TextView) findViewById(R.id.currentTime);
		playButton = (Button) findViewById(R.id.play_button);
		prevButton = (Button) findViewById(R.id.previous_button);
		nextButton = (Button) findViewById(R.id.next_button);
		glView = (GLSurfaceView) findViewById(R.id.videoView);
		renderer = new GLRenderer(glView);
		glView.setRenderer(renderer);
		// In portrait the video gets a 4:3 box as wide as the screen, so a width of 720 gives a
		// height of 720 * 3 / 4 = 540; in landscape it fills the whole screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * 3 / 4);
			videoParams.gravity = Gravity.CENTER;
			glView.setLayoutParams(videoParams);
			overlayView.setLayoutParams(videoParams);
			// The recording time label is shown only in landscape.
			dateView.setVisibility(View.GONE);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dateView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
			videoParams.gravity = Gravity.CENTER;
			overlayView.setLayoutParams(videoParams);
			glView.setLayoutParams(videoParams);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * 3 / 4);
			videoParams.gravity = Gravity.CENTER;
			glView.setLayoutParams(videoParams);
			overlayView.setLayoutParams(videoParams);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
			videoParams.gravity = Gravity.CENTER;
			overlayView.setLayoutParams(videoParams);
			glView.setLayoutParams(videoParams);
		}
	}

	/**
	 * Returns characters 11 to 15 of the file name with underscores turned into colons, so "14_05"
	 * at that position becomes "14:05"; a name shorter than 16 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String formatFileTime(String filePath) {
		Log.d("tag", "filePath:"+filePath);
		String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		String hour = fileName.substring(11, 16).replace("_", ":");
		Log.d("tag", "result:"+hour);
		Log.d("tag", "sss:"+fileName.substring(0,16));
		return hour;
	}

	/**
	 * Splits a count of seconds into zero-padded fields: 3725 gives 1 hour, 2 minutes and 5
	 * seconds, which is "01:02:05". Hours of 100 or more print with more than two digits.
	 */
	private String formatTime(int second) {
		int seconds = second % 60;
		int minutes = second / 60 % 60;
		int hours = second / 3600;
		String strsecond = seconds < 10 ? "0" + seconds : seconds + "";
		String strminute = minutes < 10 ? "0" + minutes : minutes + "";
		String strhour = hours < 10 ? "0" + hours : hours + "";
		return strhour + ":" + strminute + ":" + strsecond;
	}

	// Reads a little-endian 32-bit int from the first four bytes.
	public static int bytesToInt(byte[] src) {
		// Masking each byte with 0xFF stops sign extension, so {0x01, 0x02, 0x00, 0x00} gives 1 +
		// 2 * 256 = 513; an array shorter than four bytes throws ArrayIndexOutOfBoundsException.
		return src[0] & 0xFF | (src[1] & 0xFF) << 8 | (src[2] & 0xFF) << 16 | (src[3] & 0xFF) << 24;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			running = false;
			finish();
			overridePendingTransition(R.anim.slide_no_in, R.anim.slide_to_right_out);
		} else if (v.getId() == R.id.previous_button) {// 上一个
			// The index is moved first and put back if it falls below zero, so it always stays
			// inside the list.
			currentIndex--;
			if (currentIndex >= 0) {
				running = false;
				// After the new file's loader starts, playCurrent resets the progress display and
				// starts a new ProgressThread for it.
				filePath = (String) ((Map) videoList.get(currentIndex)).get("path");
				dateView.setText(this.getResources().getString(R.string.rerordtime) + formatFileTime(filePath));
				startPlayback();
				playCurrent();
			} else {
				currentIndex++;
				showToast("已经是第一个录像");
			}
		} else if (v.getId() == R.id.next_button) {// 下一个
			// Same pattern as the previous button, bounded above by the list size.
			currentIndex++;
			if (currentIndex < videoList.size()) {
				running = false;
				startPending = true;
				filePath = (String) ((Map) videoList.get(currentIndex)).get("path");
				dateView.setText(this.getResources().getString(R.string.rerordtime) + formatFileTime(filePath));
				startPlayback();
				playCurrent();
			} else {
				currentIndex--;
				showToast("已经是最后一个录像");
			}
		} else if (v.getId() == R.id.play_button) {// 播放
			if (playing) {
				playButton.setBackgroundResource(R.drawable.play);
				pauseIcon.setVisibility(ImageView.VISIBLE);
				Log.d("tag", "pause");
				playing = false;
			} else {
				playButton.setBackgroundResource(R.drawable.pause);
				pauseIcon.setVisibility(ImageView.GONE);
				// Before the first playCurrent there is nothing waiting to resume, so play starts
				// playback; afterwards it only sets the flag and wakes waiting threads.
				if (startPending) {
					playing = true;
					playCurrent();
				} else {
					playing = true;
					wakeWaiters();
				}
			}
		}
	}

	/**
	 * Takes this activity's monitor so notifyAll is legal; any thread blocked in wait() on the
	 * activity is released.
	 */
	private void wakeWaiters() {
		synchronized (this) {
			this.notifyAll();
		}
	}

	private void startPlayback() {
		// Without a file path no loader thread is started.
		if (filePath == null)
			return;
		new LoadVideoThread(this).start();
	}

	final void playCurrent() {
		Log.d("tag", "开始播放录像");
		playButton.setBackgroundResource(R.drawable.pause);
		pauseIcon.setVisibility(ImageView.GONE);
		// Clearing startPending makes later play presses resume instead of restarting.
		startPending = false;
		playing = true;
		elapsedSeconds = 0;
		progressBar.setProgress(0);
		currentTimeView.setText(formatTime(elapsedSeconds));
		// A fresh ProgressThread is started on every call; the field keeps only the latest one.
		progressThread = new ProgressThread(this);
		progressThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back clears running before finishing, the same as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
			finish();
			overridePendingTransition(R.anim.slide_no_in, R.anim.slide_to_right_out);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the views do not consume reach the gesture detector, which calls the listener
		// methods below.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Each press toggles both bars together, so they are always shown or hidden as a pair.
		if (controlsVisible) {
			controlsVisible = false;
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			controlsVisible = true;
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		// Returning false means the detector gets no further events of this gesture, so later
		// gesture callbacks do not run for it.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d("tag", "onDoubleTap");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		Log.d("tag", "onSingleTapConfirmed");
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		// Touches on the bars are consumed so they do not fall through to the overlay or the
		// activity.
		if (v.getId() == R.id.topbar || v.getId() == R.id.bottombar) {
			handled = true;
		} else if (v.getId() == R.id.overlay) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the down action toggles the bars, so one tap changes them once.
				if (controlsVisible) {
					controlsVisible = false;
					topBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				} else {
					controlsVisible = true;
					topBar.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			handled = true;
		}
		return handled;
	}
}
