/*
 * Lists the stored positions for one camera and lets them be deleted. Loading and deleting follow
 * one pattern: a blocking progress dialog is shown, then LoadPositionsTask or DeletePositionTask
 * runs on a new thread. Results arrive through DeviceCallback.onMessage and are posted to
 * resultHandler. parsePositions reads "position_list" from the result and adds to the adapter only
 * the entries whose "ipc_id" equals cameraId. onCreate builds the adapter and reads cameraId
 * before it starts loading.
 */
package ycws.client.main.alarmhosSetting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import galterio.client.utils.AppConfig;

/**
 * 定位界面
 */
public class AlarmHostSettingPositionActivity extends Activity implements
		View.OnClickListener, DeviceCallback {
	String cameraId = null;
	private Button backButton;
	PositionAdapter adapter;
	private ListView positionList;
	/**
	 * One field serves both the load and delete dialogs, and each new show() replaces the
	 * reference.
	 */
	ProgressDialog progressDialog = null;
	String userName;
	String password;

	/**
	 * 获取定位列表
	 */
	final void loadPositions() {
		// The last two arguments make the dialog indeterminate and not cancelable, so it stays up
		// until code dismisses it.
		progressDialog = ProgressDialog.show(
				AlarmHostSettingPositionActivity.this, this.getResources()
						.getString(R.string.LBL_LOADING_PROCESSING), "正在获取定位列表...",
				true, false);

		LoadPositionsTask loader = new LoadPositionsTask(this);
		new Thread(loader).start();
	}

	private Handler resultHandler = new PositionResultHandler(this);

	/**
	 * Public, unlike loadPositions. It passes id unchanged to DeletePositionTask on a new thread.
	 */
	public void deletePosition(String id) {
		progressDialog = ProgressDialog.show(
				AlarmHostSettingPositionActivity.this, this.getResources()
						.getString(R.string.LBL_LOADING_PROCESSING), "正在删除定位...",
				true, false);

		DeletePositionTask deleter = new DeletePositionTask(this,
				id);
		new Thread(deleter).start();
	}

	private void setupAdapter() {
		backButton.setOnClickListener(this);
		// Created before cameraId is read from the intent; building it needs only the activity.
		adapter = new PositionAdapter(this, this,
				AlarmHostSettingPositionActivity.this);
		positionList.setAdapter(adapter);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.position_back);
		positionList = (ListView) findViewById(R.id.position_list);
	}

	/**
	 * A missing key or input that is not JSON throws JSONException, which is caught and printed.
	 * Entries added before the failure stay in the adapter.
	 */
	protected void parsePositions(String jsonStr) {
		try {
			JSONObject root = new JSONObject(jsonStr);
			JSONArray positionsArray = root.getJSONArray("position_list");
			for (int i = 0; i < positionsArray.length(); i++) {
				JSONObject positionObject = (JSONObject) positionsArray
						.opt(i);
				// For example,
				// {"device_id":"7","ipc_id":"CAM1","position":"Door","device_name":"Front"} adds
				// "7", "Door", userName and "Front" when cameraId is "CAM1".
				String positionId = positionObject.getString("device_id");
				String ipcId = positionObject.getString("ipc_id");
				String positionName = positionObject.getString("position");
				String nickname = positionObject.getString("device_name");
				// Only this camera's positions are listed.
				if (cameraId.equals(ipcId)) {
					Log.d("DDDDD", "find.......");
					adapter.addPosition(positionId, positionName, userName,nickname);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.position_back) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_setting_postion);

		findViews();
		setupAdapter();

		Intent intent = getIntent();
		// Read after the adapter exists but before loadPositions, because parsePositions compares
		// each entry against it.
		cameraId = intent.getStringExtra("cameraid");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		loadPositions();

		if (AppConfig.darkTheme) {
			// 切换背景和状态栏
			LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
			titleLayout.setBackgroundResource(R.drawable.navigation_dark);

			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
			mainLayout.setBackgroundResource(R.drawable.bg);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onMessage(int command, String result, int value) {

		// command becomes what and result becomes obj; value is not forwarded.
		Message message = resultHandler.obtainMessage(command, 0, 0, result);
		resultHandler.sendMessage(message);
	}
}
