/*
 * Shows the wifi network the camera reports and sends the edited name and password back through
 * native P2P calls. The security type is not edited: it is taken from the camera's report and sent
 * back as it came. Callbacks arrive through BridgeService and apply only when they name this
 * screen's camera.
 */
package ycws.client.main.alarmhosSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.CameraSettingsCallback;
import object.remotesecurity.client.R;

/**
 * The camera's wifi: shows the network the camera reports and sends a changed one to it.
 */
public class AlarmHostSettingWifiActivity extends BaseActivity implements View.OnClickListener,
		CameraSettingsCallback {

	private String cameraId;
	private EditText ssidEdit;
	private EditText pwdEdit;
	/**
	 * Stays 0 until the camera's report arrives, so a save before then sends 0.
	 */
	private int authtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_setting_wifi);
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
		pwdEdit = (EditText) findViewById(R.id.wifi_pwd);
		findViewById(R.id.wifi_back).setOnClickListener(this);
		findViewById(R.id.wifi_save).setOnClickListener(this);

		// Registered before the request so the reply can reach this screen. It is cleared in
		// onDestroy so a closed screen gets no callbacks.
		BridgeService.setCameraSettingsInterface(this);
		NativeCaller.PPPPGetSystemParams(cameraId, BridgeService.PARAM_TYPE_WIFI);
	}

	@Override
	protected void onDestroy() {
		BridgeService.setCameraSettingsInterface(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wifi_back) {
			finish();
		} else if (v.getId() == R.id.wifi_save) {
			NativeCaller.PPPPWifiSetting(cameraId, ssidEdit.getText().toString(),
					pwdEdit.getText().toString(), authtype);
		}
	}

	@Override
	public void onWifiParams(final String did, final String ssid, final String pwd, final int authtype) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports for other cameras are ignored, because the callback is not tied to one
				// camera.
				if (did.equals(cameraId)) {
					AlarmHostSettingWifiActivity.this.authtype = authtype;
					ssidEdit.setText(ssid);
					pwdEdit.setText(pwd);
				}
			}
		});
	}

	@Override
	public void onDatetimeParams(String did, long now, int tz, int ntp, String ntpServer) {
	}

	@Override
	public void onSetResult(final String did, int paramType, final int result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (did.equals(cameraId)) {
					// Unlike the time screen, this screen does not read the settings back after a
					// set.
					showMessage(result == 1 ? R.string.setting_success : R.string.setting_failed);
				}
			}
		});
	}
}
