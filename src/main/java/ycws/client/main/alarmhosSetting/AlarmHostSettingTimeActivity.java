/*
 * Reads the camera's date and time settings through native P2P calls, both on opening and after
 * every set result, and shows the time in the camera's own offset. Saving sends the phone's
 * current epoch seconds, an offset in seconds, the network time flag and the server name. The
 * typed zone is in hours and is converted to seconds. When the field is empty or just a minus
 * sign, the last reported offset is used instead. Replies arrive through BridgeService callbacks
 * and are applied only for this screen's camera.
 */
package ycws.client.main.alarmhosSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.CameraSettingsCallback;
import object.remotesecurity.client.R;

/**
 * The camera's clock: shows the time, timezone (hours from UTC) and network time setting the
 * camera reports; saving sets the camera to the phone's time with the timezone and network time
 * setting shown, then reads the clock again.
 */
public class AlarmHostSettingTimeActivity extends BaseActivity implements View.OnClickListener,
		CameraSettingsCallback {

	private String cameraId;
	private TextView nowText;
	private EditText zoneEdit;
	private CheckBox ntpCheck;
	private EditText ntpServerEdit;
	/**
	 * Last offset the camera reported, in seconds from UTC; 0 until the first report arrives.
	 */
	private int cameraTz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_setting_time);
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		nowText = (TextView) findViewById(R.id.time_now);
		zoneEdit = (EditText) findViewById(R.id.time_zone);
		ntpCheck = (CheckBox) findViewById(R.id.time_ntp);
		ntpServerEdit = (EditText) findViewById(R.id.time_ntp_server);
		findViewById(R.id.time_back).setOnClickListener(this);
		findViewById(R.id.time_save).setOnClickListener(this);

		// Registers before asking, so the reply reaches this screen; onDestroy unregisters.
		BridgeService.setCameraSettingsInterface(this);
		NativeCaller.PPPPGetSystemParams(cameraId, BridgeService.PARAM_TYPE_DATETIME);
	}

	@Override
	protected void onDestroy() {
		BridgeService.setCameraSettingsInterface(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.time_back) {
			finish();
		} else if (v.getId() == R.id.time_save) {
			String zone = zoneEdit.getText().toString().trim();
			int tz = cameraTz;
			if (zone.length() > 0 && !zone.equals("-")) {
				// Converts hours to seconds, rounded: "5.5" gives 19800 and "-3" gives -10800.
				tz = (int) Math.round(Double.parseDouble(zone) * 3600);
			}
			// The time is whole seconds since the epoch from the phone's clock. The NTP flag is 1
			// when checked, else 0.
			NativeCaller.PPPPDatetimeSetting(cameraId, System.currentTimeMillis() / 1000, tz,
					ntpCheck.isChecked() ? 1 : 0, ntpServerEdit.getText().toString());
		}
	}

	@Override
	public void onWifiParams(String did, String ssid, String pwd, int authtype) {
	}

	@Override
	public void onDatetimeParams(final String did, final long now, final int tz, final int ntp,
			final String ntpServer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (did.equals(cameraId)) {
					cameraTz = tz;
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					// SimpleTimeZone takes milliseconds, hence tz * 1000; the shown clock is
					// therefore the camera's local time.
					format.setTimeZone(new SimpleTimeZone(tz * 1000, "camera"));
					nowText.setText(format.format(new Date(now * 1000)));
					// Whole hours show as an integer and others as a decimal: 19800 gives "5.5",
					// -18000 gives "-5".
					zoneEdit.setText(tz % 3600 == 0 ? String.valueOf(tz / 3600) : String.valueOf(tz / 3600.0));
					ntpCheck.setChecked(ntp == 1);
					ntpServerEdit.setText(ntpServer);
				}
			}
		});
	}

	@Override
	public void onSetResult(final String did, int paramType, final int result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (did.equals(cameraId)) {
					showMessage(result == 1 ? R.string.setting_success : R.string.setting_failed);
					// Reads the clock back after every result, success or not, so the fields show
					// what the camera now holds.
					NativeCaller.PPPPGetSystemParams(cameraId, BridgeService.PARAM_TYPE_DATETIME);
				}
			}
		});
	}
}
