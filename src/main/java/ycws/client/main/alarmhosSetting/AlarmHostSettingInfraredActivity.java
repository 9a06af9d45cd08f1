/*
 * Turns a camera's infrared on or off, each behind a confirmation dialog. The OK buttons are
 * handled by OpenInfraredListener and CloseInfraredListener, which are built with this activity.
 * onCreate reads the camera id and credentials from the intent and wires the back, open and close
 * buttons to onClick.
 */
package ycws.client.main.alarmhosSetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import galterio.client.utils.AppConfig;

/**
 * 红外设置界面
 */
public class AlarmHostSettingInfraredActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private Button openButton;
	private Button closeButton;
	private String userName;
	private String password;
	/**
	 * Package-visible, unlike the credentials, so classes in this package that hold the activity
	 * can read it.
	 */
	String cameraId;

	/**
	 * 打开确认
	 */
	private void showOpenConfirm(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The prompt is written into the code here rather than taken from string resources.
		builder.setMessage("确认要打开摄像机红外么？");
		builder.setPositiveButton(R.string.dialog_ok,
				new OpenInfraredListener(this));
		// A null listener means Cancel only dismisses the dialog, which AlertDialog does for any
		// button.
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}

	/**
	 * 关闭确认
	 */
	private void showCloseConfirm(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认要关闭摄像机红外么？");
		builder.setPositiveButton(R.string.dialog_ok,
				new CloseInfraredListener(this));
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.infrared_back) {
			finish();
		} else if (v.getId() == R.id.open_layout) {
			showOpenConfirm(this);
		} else if (v.getId() == R.id.close_layout) {
			showCloseConfirm(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The open and close views are Buttons in this layout, and each one's click opens its own
		// confirmation.
		setContentView(R.layout.activity_alarm_setting_infrared);

		Intent intent = this.getIntent();
		cameraId = intent.getStringExtra("cameraid");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		backButton = (Button) findViewById(R.id.infrared_back);
		openButton = (Button) findViewById(R.id.open_layout);
		closeButton = (Button) findViewById(R.id.close_layout);

		backButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Here the navigation view is cast to RelativeLayout, unlike the LinearLayout used on the
		// other screens. The cast must match this layout.
		if (AppConfig.darkTheme) {
			// 切换背景和状态栏
			RelativeLayout navigation = (RelativeLayout) findViewById(R.id.navigation);
			navigation.setBackgroundResource(R.drawable.navigation_dark);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);
			layout.setBackgroundResource(R.drawable.bg);

		}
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
