/*
 * Shows an activation progress screen for one device. onCreate reads the device's id, name,
 * credentials, type and alarm-host id from the launching intent and registers the activity with
 * BridgeService. It then shows a status label with the timeout and starts ActivateDeviceTask on a
 * new thread. Bridge callbacks become Messages: onMessage posts command results to
 * callbackHandler, and onCameraStatus posts state reports for this device to eventHandler.
 * onDestroy calls NativeCaller.StopPPPP for deviceId and unregisters the activity, which undoes
 * what onCreate set up.
 */
package galterio.client.ipcManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.CameraStatusCallback;
import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import galterio.client.utils.AppConfig;

public class ActiveProcessActivity extends Activity implements DeviceCallback, CameraStatusCallback {
	String deviceType;
	String deviceId = "";
	String name = "";
	String user = "";
	String password = "";
	TextView statusView = null;
	String alarmHostId = "";
	String host = "";
	boolean stopped = false;
	/**
	 * Shown in parentheses in the first status text, so the label starts as the activating string
	 * followed by "...(60)".
	 */
	int timeoutSeconds = 60;
	/**
	 * Null until showExitDialog runs; finish() reads it to decide whether the activity may close.
	 */
	AlertDialog.Builder dialogBuilder = null;

	/**
	 * Every handler field here is built with this activity during construction, so it exists
	 * before onCreate runs.
	 */
	Handler connectHandler = new ConnectHandler(this);

	private void init() {
	}

	boolean connecting = false;

	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Builds the light icon and title first, then swaps in the dark variants when
	 * AppConfig.darkTheme is set. ExitDialogListener handles the only button.
	 */
	final void showExitDialog(Context context) {
		// Assigning the field here is what makes later finish() calls leave the activity open.
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setIcon(R.drawable.ic_dialog_alert_holo_light);
		dialogBuilder.setTitle(getResources().getString(R.string.dialog_title));

		if (AppConfig.darkTheme) {
			dialogBuilder.setIcon(R.drawable.ic_dialog_alert_dark);
			dialogBuilder.setTitle(getResources().getString(
					R.string.dialog_title_dark));
		}

		dialogBuilder.setMessage(getResources()
				.getString(R.string.video_set_1));
		dialogBuilder.setPositiveButton(R.string.dialog_ok, new ExitDialogListener(this));
		// Back cannot dismiss the dialog, so the positive button is the only way out.
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
	}

	Handler statusHandler = new StatusHandler(this);

	private void findViews() {
		statusView = (TextView) findViewById(R.id.statusView);
	}

	@Override
	public void finish() {
		// Once showExitDialog has run, dialogBuilder is non-null and finish() leaves the activity
		// open; the dialog cannot be cancelled, and its OK clears the field and closes the screen.
		if (dialogBuilder == null)
			super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_process);
		findViews();
		init();

		// getStringExtra returns null for a missing key, so absent extras replace the "" defaults
		// with null.
		Intent intent = getIntent();
		deviceId = intent.getStringExtra("KEY_ID");
		name = intent.getStringExtra("KEY_NAME");
		user = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		deviceType = intent.getStringExtra("DEV_TYPE");
		alarmHostId = intent.getStringExtra("ALARM_HOST_ID");
		// Registered before the activation thread starts. onDestroy clears it with null.
		BridgeService.setActiveProcessInterface(this);

		statusView.setText(getResources()
				.getString(R.string.LBL_ACTIVING_DEVICE)
				+ "..."
				+ "(" + timeoutSeconds + ")");

		// Activation runs off the UI thread; the task gets this activity and so can reach its
		// fields and handlers.
		new Thread(new ActivateDeviceTask(this)).start();

		if (AppConfig.darkTheme) {
			// 切换背景和状态栏
			LinearLayout navigation = (LinearLayout) findViewById(R.id.navigation);
			navigation.setBackgroundResource(R.drawable.navigation_dark);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.outterLayout);
			layout.setBackgroundResource(R.drawable.bg);

			statusView.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the deviceId taken from the intent in onCreate.
		NativeCaller.StopPPPP(deviceId);
		BridgeService.setActiveProcessInterface(null);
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onMessage(int messageType, String json, int param) {
		// param is not forwarded; the handler sees messageType as what and json as obj.
		Message message = callbackHandler.obtainMessage(messageType, 0, 0,
				json);
		callbackHandler.sendMessage(message);
	}

	/**
	 * ipc摄像机状态回调方法响应
	 */
	@Override
	public void onCameraStatus(String strDID, int nState, int nSecParam) {
		Log.d("WWW", "did:" + strDID + " type:" + nState + " param:"
				+ nSecParam + " strDID:" + deviceId);
		// Reports for any other device id are dropped. For example, a status for "A" while
		// deviceId is "B" sends nothing.
		if (strDID.equals(deviceId)) {
			Bundle data = new Bundle();
			Message msg = eventHandler.obtainMessage();
			// nState travels as what, and the secondary value and id travel in the Bundle under
			// "msgparam" and "did".
			msg.what = nState;
			data.putInt("msgparam", nSecParam);
			data.putString("did", strDID);
			msg.setData(data);
			eventHandler.sendMessage(msg);
		}
	}

	private Handler eventHandler = new DeviceEventHandler(this);

	private Handler callbackHandler = new CommandResultHandler(this);

}
