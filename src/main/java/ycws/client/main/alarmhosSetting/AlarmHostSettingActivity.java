/*
 * Settings hub for an alarm host. Six rows each open their own settings screen with the camera id
 * and name; the Wi-Fi, position and infrared screens also get the user name and password. An icon
 * toggles a 0/1 alarm state held in alarmState. onCreate seeds that state from AppConfig and sends
 * stateHandler message 0. Each toggle sends that message again, passes the new value to
 * NativeCaller.PPPPCameraControl and saves it back to AppConfig. An IS_BOX extra of "1" hides most
 * rows.
 */
package ycws.client.main.alarmhosSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import galterio.client.utils.AppConfig;
import ycws.client.ui.LoadingDialog;

/**
 * 设置主界面
 */
public class AlarmHostSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this in onCreate and used only by the Wi-Fi branch of onClick.
	 */
	private Context context;
	private LinearLayout wifiLayout;
	private LinearLayout positionLayout;
	private LinearLayout timeLayout;
	private LinearLayout recordingLayout;
	private LinearLayout sdCardLayout;
	private RelativeLayout infraredLayout;
	ImageView alarmSwitch;
	private Button backButton;

	private String userName;
	private String password;
	private String cameraId;
	private String cameraName;

	/**
	 * toggleAlarm keeps it at 0 or 1, starting from the value AppConfig.getAlarmState returns.
	 */
	int alarmState = 0;

	/**
	 * readIntent overwrites the "0" default with the IS_BOX extra, which is null when absent;
	 * onCreate checks for null before comparing.
	 */
	private String isBox = "0";

	private LoadingDialog loadingDialog = null;

	/**
	 * Must run before any click is handled, because onClick forwards these fields to the next
	 * screens.
	 */
	private void readIntent() {
		Intent intent = this.getIntent();
		cameraId = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		isBox = intent.getStringExtra("IS_BOX");
	}

	private Handler stateHandler = new AlarmStateHandler(this);

	private void toggleAlarm() {
		// For example, state 0 becomes 1 with the open-all toast, and the value 1 is then sent and
		// saved. Any non-zero starting state goes to 0 with the close-all toast.
		if (alarmState == 0) {
			alarmState = 1;
			Toast.makeText(this, R.string.alarm_openall_success,
					Toast.LENGTH_SHORT).show();
		} else {
			alarmState = 0;
			Toast.makeText(this, R.string.alarm_closeall_success,
					Toast.LENGTH_SHORT).show();
		}
		// The handler is notified first, then the device is told and the value is stored. The
		// saved value always equals the one just sent.
		stateHandler.sendEmptyMessage(0);
		NativeCaller.PPPPCameraControl(cameraId, 14, alarmState);
		AppConfig.saveAlarmState(this, alarmState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wifi_layout) {
			Intent intent = new Intent(context,
					AlarmHostSettingWifiActivity.class);
			intent.putExtra("KEY_USER", userName);
			intent.putExtra("KEY_PWD", password);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			context.startActivity(intent);
		} else if (v.getId() == R.id.position_layout) {
			Intent intent = new Intent(this,
					AlarmHostSettingPositionActivity.class);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			intent.putExtra("KEY_USER", userName);
			intent.putExtra("KEY_PWD", password);
			startActivity(intent);
		} else if (v.getId() == R.id.time_layout) {
			Intent intent = new Intent(this,
					AlarmHostSettingTimeActivity.class);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			startActivity(intent);
		} else if (v.getId() == R.id.recording_layout) {
			Intent intent = new Intent(this,
					AlarmHostSettingRecordingActivity.class);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			startActivity(intent);
		} else if (v.getId() == R.id.sdcard_layout) {
			Intent intent = new Intent(this, AlarmHostSettingSDCardActivity.class);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			startActivity(intent);
		} else if (v.getId() == R.id.infrared_layout) {
			Intent intent = new Intent(this,
					AlarmHostSettingInfraredActivity.class);
			intent.putExtra("cameraid", cameraId);
			intent.putExtra("camera_name", cameraName);
			intent.putExtra("KEY_USER", userName);
			intent.putExtra("KEY_PWD", password);
			startActivity(intent);
		} else if (v.getId() == R.id.alarm_switch_icon) {
			toggleAlarm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_setting);
		context = this;

		readIntent();

		backButton = (Button) findViewById(R.id.setting_back);
		// The back button has its own listener rather than going through onClick.
		backButton.setOnClickListener(new BackClickListener(this));

		wifiLayout = (LinearLayout) findViewById(R.id.wifi_layout);
		positionLayout = (LinearLayout) findViewById(R.id.position_layout);
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		recordingLayout = (LinearLayout) findViewById(R.id.recording_layout);
		sdCardLayout = (LinearLayout) findViewById(R.id.sdcard_layout);
		infraredLayout = (RelativeLayout) findViewById(R.id.infrared_layout);

		alarmSwitch = (ImageView) findViewById(R.id.alarm_switch_icon);

		wifiLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		recordingLayout.setOnClickListener(this);
		sdCardLayout.setOnClickListener(this);
		infraredLayout.setOnClickListener(this);
		alarmSwitch.setOnClickListener(this);

		// The stored state is loaded before the first stateHandler message, so that message sees
		// it.
		alarmState = AppConfig.getAlarmState(this);
		stateHandler.sendEmptyMessage(0);

		// Hides the position, recording, SD-card and infrared rows, the alert-switch row and the
		// reboot row. Of the six setting rows, only Wi-Fi and time stay visible.
		if (isBox != null && isBox.equals("1")) {
			positionLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.GONE);
			sdCardLayout.setVisibility(View.GONE);
			infraredLayout.setVisibility(View.GONE);
			findViewById(R.id.alert_switch_layout).setVisibility(View.GONE);
			findViewById(R.id.reboot_layout).setVisibility(View.GONE);
		}
		
		// Dark theme swaps the navigation and page backgrounds and turns the title and each row's
		// labels white.
		if (AppConfig.darkTheme) {
			// 切换背景和状态栏
			LinearLayout navigation = (LinearLayout) findViewById(R.id.navigation);
			navigation.setBackgroundResource(R.drawable.navigation_dark);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.outterLayout);
			layout.setBackgroundResource(R.drawable.bg);

			TextView titleText = (TextView) findViewById(R.id.setting_title);
			titleText.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textInfapred))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textPosition))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textRecording))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textSdCard)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textTime)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.textWifi)).setTextColor(Color.WHITE);

			((TextView) findViewById(R.id.sub_textInfapred))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.sub_textPosition))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.sub_textRecording))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.sub_textSdCard))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.sub_textWifi))
					.setTextColor(Color.WHITE);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
