/*
 * Full-screen camera view that plays one camera's live video and audio and lets the user talk back
 * to it. onCreate reads the camera id and stream type from the intent, builds the audio sender,
 * local audio source and talk controller, registers itself as BridgeService's play interface and
 * starts native audio. The PlayListener callbacks hand video frames and status notices to two
 * handlers and queue received PCM while the local source runs. startTalk and stopTalk set the
 * talking flag, which decides whether onTalkAudioData forwards microphone data to the camera. A
 * toggle button stops the native livestream and shows a still built from the renderer's last
 * frame, and onDestroy tears the setup down according to which activity opened this one.
 */
package object.remotesecurity.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import object.p2pipcam.nativecaller.NativeCaller;
import galterio.client.utils.AudioFrame;
import galterio.client.utils.AudioFrameHeader;
import galterio.client.utils.AudioSender;
import galterio.client.utils.GestureUtils;
import galterio.client.utils.ScreenshotUtils;
import galterio.client.utils.Size;
import galterio.client.utils.TalkAudioSource;
import galterio.client.utils.TalkController;
import galterio.client.utils.TalkListener;

public class TalkPlayActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, OnClickListener, OnTouchListener,PlayListener,TalkListener {
    /**  
     * 是否正在对讲（发送语音数据到设备端）  
     */
	private boolean talking = false;
	private Button backButton = null;
    /**  
     * 通断按钮  
     */
	private Button talkButton = null;
	TextView titleText;
	ImageView snapshotView;
	ImageView flagView;
	
	private TextView cameraNameText;
	
	 private SurfaceView surfaceView = null;
	    SurfaceHolder surfaceHolder = null;
	    /**
	     * Latest frame buffer and its byte count from onVideoData, held for videoHandler; each
	     * accepted frame replaces them.
	     */
	    byte[] pendingData = null;
	    int pendingLength = 0;
	    /**
	     * Frame dimensions, updated only by frames flagged with h264Data == 1.
	     */
	    int videoWidth = 0;
	    int videoHeight = 0;
	    private View controlsView = null;
	    private boolean controlsVisible = true;
	    private boolean paused = false;
	    TextView playStatusText = null;
	    private TextView pausedText = null;
	    private String cameraName = null;
	    String cameraId = null;
	   
	    private String previousActivity = null;
	    /**
	     * Stream type passed to StartPPPPLivestream when live view resumes; 3 when the intent
	     * carries no stream_type.
	     */
	    int streamType = 3;
	    //是否绘制完成
	    boolean bDisplayFinished = true;
	    private SurfaceCallback surfaceCallback = new SurfaceCallback(this);
	    
	  //-------------------------对讲
	   
	   
	    private AudioSender audioSender = null;
	    
	    private TalkController talkController = null;

	    private TalkAudioSource talkAudioSource = null;
	    private GestureDetector gestureDetector = new GestureDetector(this);
	    GLRenderer renderer = null;

	    GLSurfaceView glView = null;
	    private Button liveToggleButton = null;
	    /**
	     * True while the toggle button has stopped the native livestream; onTouch then swallows
	     * every touch.
	     */
	    private boolean livestreamStopped = false;
	    private Handler videoHandler = new VideoHandler(this);
	    private Handler messageHandler = new MessageHandler(this);

	   
	    private void exitActivity() {
	        finish();
	        overridePendingTransition(R.anim.left_slide_in,
	                R.anim.left_slide_out);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean retval = false;

	        // Back is consumed here so exitActivity's slide animation runs instead of the default
	        // back handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            exitActivity();
	            retval = true;
	        } else {
	            retval = super.onKeyDown(keyCode, event);
	        }

	        return retval;
	    }

	    final void hideControls() {
	        // Acts only on the visible-to-hidden change, so repeated calls do nothing.
	        if (controlsVisible) {
	            controlsVisible = false;
	            controlsView.setVisibility(View.INVISIBLE);
	        }
	    }

	  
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
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Extras are read before bindViews because bindViews puts cameraName into its text
	        // view.
	        readIntentExtras();

	        getWindow().setFlags(
	                WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        // requestWindowFeature has to run before setContentView; Android throws if features
	        // are requested after content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);

	        setContentView(R.layout.talk_play_pia);
	        bindViews();

	        // The sender is built first because the audio source is constructed around it.
	        audioSender = new AudioSender();
	        talkAudioSource = new TalkAudioSource(audioSender);
	        talkController = new TalkController(this);
	        // Registers this activity as the play interface; onDestroy sets it back to null.
	        BridgeService.setPlayInterface(this);

	        surfaceHolder = surfaceView.getHolder();

	        surfaceHolder
	                .setFormat(PixelFormat.RGB_565);
	        surfaceHolder.addCallback(surfaceCallback);
	        surfaceView.setOnTouchListener(this);
	        surfaceView.setLongClickable(true);
	       
			fadeInAnimation = AnimationUtils.loadAnimation(this,
					R.anim.control_fade_in);
			fadeOutAnimation = AnimationUtils.loadAnimation(this,
					R.anim.control_fade_out);

	        // onAudioData queues received PCM only while the local source started here is running.
	        startAudio();
	      
	        titleText.setText(this.getResources().getString(
					R.string.manage_bottombar_talking));
			headsetText.setText(this.getResources().getString(
					R.string.alert_header_insert));
			// The receiver is unregistered in onDestroy; updateHeadsetText then replaces the
			// header text just set with the label for the current headset state.
			registerHeadsetReceiver();
			updateHeadsetText();
	    }

	    /**
	     * 获取启动时传递过来的参数
	     */
	    private void readIntentExtras() {
	        Intent intent = getIntent();

	        if (intent != null) {
	            streamType = intent.getIntExtra(
	                    "stream_type", 3);
	            cameraName = intent
	                    .getStringExtra("camera_name");

	            cameraId = intent.getStringExtra("cameraid");
	            previousActivity = intent.getStringExtra("pre_activity_name");
	        }
	    }

	    /**
	     * 开启音频播放
	     */
	    final void startAudio() {
	        // Resetting the sender before the source starts drops frames left from an earlier
	        // session; the lock keeps this sequence from interleaving with stopAudio.
	        synchronized (this) {
	            audioSender.reset();
	            talkAudioSource.start();

	            NativeCaller.PPPPStartAudio(cameraId);
	        }
	    }


	    final void stopAudio() {
	        synchronized (this) {
	            // The source stops before the sender is reset, so no frame is queued after the
	            // reset.
	            talkAudioSource.stop();
	            audioSender.reset();

	            NativeCaller.PPPPStopAudio(cameraId);
	        }
	    }

	   

	    private void bindViews() {
	    	//播放状态
	        playStatusText = (TextView) findViewById(R.id.play_status_text_view);
	        //暂停状态
	        pausedText = (TextView) findViewById(R.id.paused_text);
	        cameraNameText = (TextView) findViewById(R.id.camera_name_text_view);
	        controlsView = findViewById(R.id.controls);
	        backButton = (Button) findViewById(R.id.back_btn);
	        liveToggleButton = (Button) findViewById(R.id.live_toggle_btn);
	        talkButton = (Button)findViewById(R.id.manage_bottombar_talking);
	        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
	        surfaceView.setBackgroundColor(Color.BLACK);
	        glView = (GLSurfaceView) findViewById(R.id.glsurface);
	        renderer = new GLRenderer(glView);
	        glView.setRenderer(renderer);
	        snapshotView = (ImageView) findViewById(R.id.header_view);
	        flagView = (ImageView) findViewById(R.id.flag_view);

	        snapshotView.setOnTouchListener(this);
	        Bitmap bmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.bg_stripe);
	        BitmapDrawable bgStripes = new BitmapDrawable(bmap);
	        bgStripes
	                .setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
	        bgStripes.setDither(true);
	        titleText = (TextView) findViewById(R.id.manage_info);
			headsetText = (TextView) findViewById(R.id.manage_title);
	        cameraNameText.setText(cameraName);
	        backButton.setOnClickListener(this);

	        liveToggleButton.setOnClickListener(this);
	        // Talk follows touch events on this button through TalkTouchListener, not clicks.
	        talkButton.setOnTouchListener(new TalkTouchListener(this));

	    }

	    final void startTalk()
	    {
	    	// Does nothing when there is no controller; otherwise talking is set only after native
	    	// talk starts, so onTalkAudioData forwards data from then on.
	    	if(talkController != null){
	    		talkController.start();
	    		NativeCaller.PPPPStartTalk(cameraId);
	    		talking = true;
	    	}
	    }
	    
	    private void releaseTalk()
	    {
	    	// Called from onDestroy after stopTalk.
	    	talkController.release();
	    }
	    
	    final void stopTalk()
	    {
	    	 if(talkController != null){
	    		 talkController.stop();
	    		 // Clearing talking makes any later onTalkAudioData calls send nothing to the
	    		 // camera.
	    		 NativeCaller.PPPPStopTalk(cameraId);
	    		 talking = false;
	    	 }
	    	 
	    }
	    
	    @Override
	    public void onClick(View w) {
	        if (w.getId() == R.id.back_btn) {
	            exitActivity();
	        } else if (w.getId() == R.id.live_toggle_btn) {
	            // Each tap flips livestreamStopped and swaps the button text; this branch stops
	            // the native stream and swaps the live picture for a still.
	            if (!livestreamStopped) {
	                liveToggleButton.setText(getResources().getString(R.string.navigation_bar_livestream));
	                livestreamStopped = true;
	                NativeCaller.StopPPPPLivestream(cameraId);

	                Size sz = ScreenshotUtils.capture(new Size(
	                        getWindowManager().getDefaultDisplay().getWidth(),
	                        getWindowManager().getDefaultDisplay().getHeight()), true);
	                // The still is the renderer's last YUV420 frame, scaled to the captured size;
	                // before any frame it is blank.
	                Bitmap bmp;
	                // The frame holds a full-size Y plane followed by quarter-size U then V
	                // planes, width*height*3/2 bytes in all.
	                byte[] yuv = renderer.getFrame();
	                if (yuv == null) {
	                    bmp = Bitmap.createBitmap(sz.width, sz.height, Bitmap.Config.ARGB_4444);
	                } else {
	                    int width = renderer.getFrameWidth(), height = renderer.getFrameHeight();
	                    int[] argb = new int[width * height];
	                    for (int i = 0; i < argb.length; i++) {
	                        // c is the chroma sample shared by each 2x2 pixel block: U starts at
	                        // width*height, the chroma row is i/width/2 and the column i%width/2.
	                        // For width 4, height 2 and pixel 6 (row 1, column 2), c = 8 + 0*2 + 1
	                        // = 9 and its V sample is at 9 + 2 = 11.
	                        int c = width * height + i / width / 2 * (width / 2) + i % width / 2;
	                        int y = yuv[i] & 0xff, u = (yuv[c] & 0xff) - 128, v = (yuv[c + width * height / 4] & 0xff) - 128;
	                        // Standard YUV-to-RGB factors scaled by 1000 keep the math in
	                        // integers, and each channel is clamped to 0..255. For y=100, u=0,
	                        // v=50: red = 100 + 70100/1000 = 170, green = 100 - 35700/1000 = 65,
	                        // blue = 100.
	                        argb[i] = Color.rgb(Math.max(0, Math.min(255, y + 1402 * v / 1000)),
	                                Math.max(0, Math.min(255, y - (344 * u + 714 * v) / 1000)),
	                                Math.max(0, Math.min(255, y + 1772 * u / 1000)));
	                    }
	                    // The bitmap is built at the frame's own size, then scaled with filtering
	                    // to the size from ScreenshotUtils.capture.
	                    bmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888),
	                            sz.width, sz.height, true);
	                }
	                snapshotView.setImageBitmap(bmp);
	                playStatusText.setVisibility(View.GONE);
	                pausedText.setVisibility(View.VISIBLE);
	            } else {
	                liveToggleButton.setText(getResources().getString(R.string.navigation_bar_screenshot));
	                livestreamStopped = false;
	                // Resuming restarts the native stream with the stream type from the intent and
	                // brings the status text back.
	                NativeCaller.StartPPPPLivestream(cameraId, streamType);

	                playStatusText.setVisibility(View.VISIBLE);
	                pausedText.setVisibility(View.GONE);
	            }
	        }
	    }

	    
	    @Override
	    protected void onDestroy() {
	        // When opened from PlayActivity only the local audio source is stopped, leaving the
	        // native livestream and audio running; from anywhere else both are stopped.
	        if (previousActivity != null && previousActivity.equals("PlayActivity")) {
	            talkAudioSource.stop();
	            audioSender.reset();
	        } else {
	            NativeCaller.StopPPPPLivestream(cameraId);
	            stopAudio();
	        }
	        // Talk is stopped and released on every path, and the renderer released when present.
	        stopTalk();
		    releaseTalk();
	        if (renderer != null) {
	            renderer.release();
	        }
	        unregisterHeadsetReceiver();
	        // Drops the play interface registered in onCreate before the activity is torn down.
	        BridgeService.setPlayInterface(null);
	        super.onDestroy();
	    }

	   
	   
	    @Override
	    public void onVideoData(byte[] videobuf, int h264Data, int len, int width,
	            int height) {
	        Log.d("TalkPlayActivity", "Call VideoData...h264Data: " + h264Data
	                + " len: " + len + " videobuf len: " + videobuf.length);
	        // A frame arriving while the previous one has not been displayed is dropped, not
	        // queued.
	        if (!bDisplayFinished) {
	        	Log.d("TalkPlayActivity", "return bDisplayFinished");
	            return;
	        }
	        bDisplayFinished = false;

	        // Only the reference is stored, so the handler reads videobuf as it is when the
	        // message runs.
	        pendingData = videobuf;
	        pendingLength = len;

	        Message message = new Message();

	        // Frames with h264Data == 1 also update the stored size and go out as what 1; all
	        // others go out as what 2 with the size unchanged.
	        if (h264Data == 1) {
	            videoWidth = width;
	            videoHeight = height;
	            message.what = 1;

	        } else {
	            message.what = 2;
	        }

	        videoHandler.sendMessage(message);
	    }

	    @Override
	    public void onMessageNotify(String from, int type, int param) {
	        Log.d("tag", "MessageNotify did: " + from + " msgType: " + type + " param: " + param);

	        // While paused, every notice is ignored.
	        if (paused) {
	            return;
	        }

	        // Only status notices from this activity's own camera are forwarded; notices about
	        // other cameras are dropped.
	        if (type == BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS && from.equals(cameraId)) {
	            // Status notices reach messageHandler as what 1 alone; param is not passed on.
	            Message message = new Message();
	            message.what = 1;

	            messageHandler.sendMessage(message);
	        }
	    }
	    
	    @Override
	    public void onAudioData(byte[] pcm, int size) {
	        Log.d("TalkPlayActivity", "AudioData: len :+ " + size);
	        // Received PCM is queued only while the local source runs, so audio arriving before
	        // startAudio or after stopAudio is dropped.
	        if (talkAudioSource.isRunning()) {
	            AudioFrameHeader audioFrameHeader = new AudioFrameHeader();
	            AudioFrame frame = new AudioFrame();

	            audioFrameHeader.length = size;
	            // The header carries the byte count and a fixed marker; the frame refers to pcm
	            // itself.
	            audioFrameHeader.marker = 0x00FF00FF;
	            frame.header = audioFrameHeader;
	            frame.data = pcm;

	            audioSender.send(frame);

	        }
	        return;
	    }

	    @Override
	    public void onH264Data(byte[] h264Data, int type, int length) {
	        Log.d("tag", "CallBack_H264Data type:" + type + " size:" + length);
	    }

	    @Override
	    public void onTalkAudioData(byte[] data, int length) {
	        // Microphone data reaches the camera only between startTalk and stopTalk, and empty
	        // buffers are skipped.
	        if (talking && length > 0) {
	            NativeCaller.PPPPTalkAudioData(cameraId, data, length);
	        }
	    }

	   
	   @Override
	    public void onRemoteEvent(String did, int first, int second, int third, int fourth, int fifth,
	            int sixth) {
	    }

	    @Override
	    public boolean onDown(MotionEvent motionEvent) {
	        // Returning true keeps the rest of the touch sequence coming, which the detector needs
	        // before it can report a fling.
	        return true;
	    }

	    @Override
	    public boolean onFling(MotionEvent motionEvent1,
	            MotionEvent motionEvent2, float velocityX, float velocityY) {
	        // Flings are the only gesture acted on; GestureUtils gets the camera id with both
	        // events and velocities.
	        return GestureUtils.handleFling(cameraId, motionEvent1, motionEvent2, velocityX, velocityY);
	    }

	    @Override
	    public void onLongPress(MotionEvent event) {
	    }

	    @Override
	    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
	            float distanceY) {
	        return false;
	    }

	    @Override
	    public void onShowPress(MotionEvent event) {
	    }

	    @Override
	    public boolean onSingleTapUp(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        // While the livestream is stopped every touch is consumed without running gestures, so
	        // no fling reaches GestureUtils.
	        if (livestreamStopped) {
	            return true;
	        } else {
	            return gestureDetector.onTouchEvent(event);
	        }
	    }

	    private HeadsetReceiver headsetReceiver = null;
		private TextView headsetText;

		private Animation fadeInAnimation;
		private Animation fadeOutAnimation;
	    
	    private void registerHeadsetReceiver() {
	    	headsetReceiver = new HeadsetReceiver(this);
			IntentFilter headsetFilter = new IntentFilter();
			headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
	        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver can be called right after
	        // registering with the current state.
	        this.registerReceiver(headsetReceiver, headsetFilter);
	    }
	    
	    private void unregisterHeadsetReceiver() {
	    	this.unregisterReceiver(headsetReceiver);
	    }
	    
		final boolean isHeadsetPlugged() {
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			
			// Only wired headsets count here.
			return audioManager.isWiredHeadsetOn();
		}

		public void updateHeadsetText() {
			if (isHeadsetPlugged()) {
				headsetText.setText(this.getResources().getString(R.string.alert_header_insert));
			}
			else
			{
				headsetText.setText(this.getResources().getString(R.string.alert_header_remove));
			}				
		}

}
