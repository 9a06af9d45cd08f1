/*
 * Lets the user supply a device id by typing it, scanning a barcode through CaptureActivity, or
 * tapping an entry found by a device search, then opens the next setup screen. startSearch runs on
 * entry and on the search button: a SearchTask thread runs and stopSearchTask is posted to
 * addCameraHandler 3 seconds later. Each onSearchResult callback packs the result into a map and
 * sends it to addCameraHandler. On Next, an id with exactly three dash-separated parts goes to
 * SetAliasActivity; any other id goes to SettingAlarmDeviceNameActivity. Account, password and
 * device type from the launching intent are passed on either way.
 */
package galterio.client.ipcManage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.adapter.SearchListAdapter;
import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.AddCameraCallback;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.client.setting.SetAliasActivity;
import object.remotesecurity.client.setting.SettingAlarmDeviceNameActivity;
import galterio.client.utils.AppConfig;

public class ScanIDActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AddCameraCallback {

	private EditText idInput = null;
	private Button scanButton = null;
	private Button nextButton = null;
	private Button backButton = null;
	SearchListAdapter adapter = null;
	/**
	 * Static, so the flag is shared by every instance of this screen; startSearch only launches a
	 * thread while it is false.
	 */
	static boolean searchStarted = false;

	private String account;
	private String password;
	/**
	 * Name of the last tapped search result. It is sent only while idInput still holds that
	 * result's id, which is kept as the view's tag.
	 */
	private String deviceName = "";
	private ListView deviceList;

	private String deviceType;

	private Button searchButton;

	private void bindListeners() {
		scanButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		deviceList.setOnItemClickListener(this);
	}

	private void findViews() {
		idInput = (EditText) findViewById(R.id.input_id);
		scanButton = (Button) findViewById(R.id.button_scan);
		nextButton = (Button) findViewById(R.id.button_next);
		backButton = (Button) findViewById(R.id.button_back);
		searchButton = (Button) findViewById(R.id.button_search);
		deviceList = (ListView) findViewById(R.id.device_list);

		adapter = new SearchListAdapter(this);
		deviceList.setAdapter(adapter);
	}

	private void startScan() {
		Toast.makeText(this, R.string.scan_bar, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	private void startSearch() {
		// The list is cleared on every call, even when searchStarted is true and no new search
		// begins.
		adapter.clearDevices();
		if (!searchStarted) {
			new Thread(new SearchTask(this)).start();
			// 3000 ms after launch, stopSearchTask runs through addCameraHandler.
			addCameraHandler.postDelayed(stopSearchTask, 3000);
		}
	}

	Runnable stopSearchTask = new StopSearchRunnable(this);

	Handler addCameraHandler = new AddCameraHandler(this);

	@Override
	public void onSearchResult(int status, String mac, String camera_name, String cameraid,
			String strDeviceType, int channel) {

		// status, strDeviceType and channel are not kept. onItemClick later reads "cameraid" and
		// "camera_name" back from the adapter's entries.
		Map<String, String> map = new HashMap<String, String>();
		map.put("camera_mac", mac);
		map.put("camera_name", camera_name);
		map.put("cameraid", cameraid);

		Message message = addCameraHandler.obtainMessage();
		// The map travels as obj with what set to 2 for addCameraHandler to process.
		message.what = 2;
		message.obj = map;
		addCameraHandler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				String res = data.getStringExtra("SCAN_RESULT");
				// getBytes() encodes with the platform default charset and the bytes are decoded
				// as UTF-8, so the text is unchanged when the default is UTF-8.
				String newStr = new String(res.getBytes(), "UTF-8");
				if (!TextUtils.isEmpty(newStr)) {
					idInput.setText(newStr);
				} else {
					Toast.makeText(this, R.string.can_not_recognize,
							Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back)
			finish();
		else if (v.getId() == R.id.button_next) {

			String deviceId = idInput.getText().toString();
			// Only a completely empty field is rejected; a field of spaces passes.
			if (deviceId.equals("")) {
				Toast.makeText(this, R.string.input_id_tip, Toast.LENGTH_SHORT)
						.show();
			} else {
				String[] parts = deviceId.split("-");
				// For example, "AAA-123456-BBB" splits into 3 parts and takes the alias branch,
				// while "AB123" gives 1 part and takes the alarm-device branch.
				boolean isCameraId = parts.length == 3;

				if (isCameraId) {
					Intent intent = new Intent(this, SetAliasActivity.class);
					intent.putExtra("KEY_ID", deviceId);
					intent.putExtra("KEY_USER", account);
					intent.putExtra("KEY_PWD", password);
					// deviceName is set only by tapping a search result. It goes only while the
					// field still holds that result's id (its tag), else "".
					intent.putExtra("DEV_NAME", deviceId.equals(idInput.getTag()) ? deviceName : "");
					intent.putExtra("DEV_TYPE", deviceType);
					startActivity(intent);
				} else {
					// "ID1,T2" gives DEVICE_ID "ID1" and DEVICE_TYPE "T2". Text with no comma
					// sends only DEVICE_ID, the whole text. The input "," splits to an empty
					// array, which is why both lengths are checked.
					String[] idAndType = deviceId.split(",");
					Intent intent = new Intent(this,
							SettingAlarmDeviceNameActivity.class);
					// "cameraid" carries the raw text, including any comma and type.
					intent.putExtra("cameraid", deviceId);
					intent.putExtra("KEY_USER", account);
					intent.putExtra("KEY_PWD", password);
					if (idAndType.length > 0) {
						intent.putExtra("DEVICE_ID", idAndType[0]);
					}
					if (idAndType.length > 1) {
						intent.putExtra("DEVICE_TYPE", idAndType[1]);
					}
					startActivity(intent);
				}

			}
		} else if (v.getId() == R.id.button_scan) {
			startScan();
		} else if (v.getId() == R.id.button_search) {
			startSearch();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scanid);
		findViews();
		bindListeners();

		Intent intent = getIntent();

		// These extras are forwarded unchanged by onClick and may be null if the caller omitted
		// them.
		account = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		deviceType = intent.getStringExtra("DEV_TYPE");

		Log.d("DDD", "strAccount:" + account);
		// Registers this activity as the AddCameraCallback; onDestroy clears it before the
		// activity goes away.
		BridgeService.setAddCameraInterface(this);

		// A search starts as soon as the screen opens, without a button press.
		startSearch();

		if (AppConfig.darkTheme) {
			// 切换背景和状态栏
			LinearLayout navigation = (LinearLayout) findViewById(R.id.navigation);
			navigation.setBackgroundResource(R.drawable.navigation_dark);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.outterLayout);
			layout.setBackgroundResource(R.drawable.bg);

			TextView labScan = (TextView) findViewById(R.id.setting_title);
			labScan.setTextColor(Color.WHITE);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against positions outside the adapter's current entries.
		if (position < adapter.getCount()) {
			String did = adapter.getDevice(position).get("cameraid");
			deviceName = adapter.getDevice(position).get("camera_name");

			idInput.setText(did);
			// The tag marks the id as chosen from the list. Editing the text afterwards breaks the
			// equality in onClick, and the name is then sent as "".
			idInput.setTag(did);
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
	protected void onStop() {
		// Called each time the screen leaves view, whether or not a search is running.
		NativeCaller.StopSearch();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		BridgeService.setAddCameraInterface(null);
		super.onDestroy();
	}
}
