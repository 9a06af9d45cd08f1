/*
 * Shows the Wi-Fi name and password passed in and runs an AudioSender that the send button starts
 * through SendStarter on the main looper. In onCreate, ids of devices already in CameraList are
 * collected, so a reply id counts as new only if it is absent from them and from ids added in this
 * session. The sending flag, the button text, the sender and the saved music volume are reset
 * together by stopSending. Server replies reach resultHandler through onMessage. The ipc and box
 * handlers then stop sending and offer to leave once a new id appears.
 */
package ycws.client.main.speechSetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import com.audio.pairing.AudioSender;
import com.audio.pairing.IpcHelper;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import object.p2pipcam.bean.CameraInfo;

import galterio.client.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YcwsSettingWifiSendActivity extends BaseActivity
		implements
			View.OnClickListener,
			DeviceCallback {
	/**
	 * Hands the reply to resultHandler with what as the message code so it is handled on that
	 * handler's thread; code is dropped.
	 */
	@Override
	public void onMessage(int what, String json, int code) {
		Message message = resultHandler.obtainMessage(what, 0, 0, json);
		resultHandler.sendMessage(message);
	}

	String userName;
	String password;
	IpcHelper ipcHelper;
	AudioSender sendTask;
	String wifiAccount = "";
	String wifiPassword = "";
	Date startTime;
	/**
	 * Device ids already known: seeded from CameraList in onCreate, then extended with each new id
	 * a reply reveals.
	 */
	private ArrayList<String> addedIds = new ArrayList<String>();
	Button sendButton;
	/**
	 * Guards stopSending, so stopping twice touches the button, sender and volume only once.
	 */
	boolean sending = false;
	/**
	 * Music volume captured by lowerVolume and put back by restoreVolume, so lowerVolume must run
	 * before any restore.
	 */
	int savedVolume;
	Handler progressHandler = new ProgressHandler(this);
	Handler resultHandler = new ResultHandler(this);
	private Button backButton;

	/**
	 * Posts SendStarter to the main looper's queue instead of running it inside the click
	 * callback.
	 */
	private void postSendTask() {
		new Handler(getMainLooper()).post(new SendStarter(this));
	}

	private String getGatewayIp(Context ctx) {
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			DhcpInfo dhcp = wifiManager.getDhcpInfo();
			// Gateway address with its last octet forced to 255
			return Formatter
					.formatIpAddress(dhcp.gateway | 0xFF000000);
		} else {
			return null;
		}
	}

	/**
	 * The title is formatted with the user name, and the positive button's listener receives the
	 * EditText so it can read the typed text.
	 */
	final void showPasswordDialog() {
		final EditText editText = new EditText(this);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(
				String.format(
						getResources().getString(
								R.string.txt_verification_of_addition),
						userName))
				.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
				.setNegativeButton(R.string.txt_cancel, null);
		dialog.setPositiveButton(R.string.txt_ok,
				new PasswordDialogListener(this, editText));
		dialog.show();
	}

	/**
	 * Scans the "ipc" array for an id not yet known. Each new id stops sending, is recorded and
	 * opens an exit dialog. A JSON error ends the loop.
	 */
	final void handleIpcResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.getJSONArray("ipc");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = (JSONObject) array.opt(i);
				String uid = jsonObj.getString("ipc_id");
				if (isNewDevice(uid)) {
					Toast.makeText(this, "添加设备成功", Toast.LENGTH_SHORT).show();
					stopSending();
					addKnownId(uid);
					showExitDialog("添加设备成功,是否退出？");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("===err=" + e.toString());
		}
	}

	/**
	 * Saves the current music volume, then sets it to half the maximum with integer division, so a
	 * maximum of 15 gives 7.
	 */
	final void lowerVolume() {
		AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		savedVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxVolume / 2, -1);
	}

	/**
	 * Same flow as handleIpcResponse, but it reads box_id entries from the "box" array.
	 */
	final void handleBoxResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.getJSONArray("box");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = (JSONObject) array.opt(i);
				String uid = jsonObj.getString("box_id");
				if (isNewDevice(uid)) {
					Toast.makeText(this, "添加设备成功", Toast.LENGTH_SHORT).show();
					stopSending();
					addKnownId(uid);
					showExitDialog("添加设备成功,是否退出？");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("===err=" + e.toString());
		}
	}

	private void restoreVolume() {
		AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
				-1);
	}

	/**
	 * A null id counts as new. Otherwise it is a linear search with equals, so an id already
	 * recorded returns false.
	 */
	private boolean isNewDevice(String uid) {
		if (uid != null) {
			Iterator<String> iter = addedIds.iterator();
			while (iter.hasNext()) {
				String addedUid = iter.next();
				if (addedUid != null && addedUid.equals(uid)) {
					return false;
				}
			}
		}
		return true;
	}

	private void exitWithCleanup() {
		stopSending();
		finish();
	}

	/**
	 * Null ids are not recorded, matching isNewDevice's treatment of null as always new.
	 */
	private void addKnownId(String uid) {
		if (uid != null) {
			addedIds.add(uid);
		}
	}

	/**
	 * Does nothing unless a send is running. Otherwise it resets the button label, stops the
	 * sender, clears the flag and restores the saved volume.
	 */
	final void stopSending() {
		if (sending) {
			sendButton.setText(getResources().getString(
					R.string.txt_start_sending));
			sendTask.stop();
			sending = false;
			restoreVolume();
		}
	}

	final void showExitDialog(String tip) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(tip).setNegativeButton(R.string.txt_cancel, null);
		dialog.setPositiveButton(R.string.txt_ok,
				new ExitDialogListener(this));
		dialog.show();
	}

	/**
	 * SendThread runs on its own thread, so this returns at once.
	 */
	final void startSending() {
		new Thread(new SendThread(this)).start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_bar_back) {
			exitWithCleanup();
		} else if (view.getId() == R.id.btn_send_wifi) {
			postSendTask();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_sending);
		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		// The login password stored in AppConfig replaces the one read from the intent just above.
		password = AppConfig.getLoginPassword(this);
		// Set back function.
		backButton = (Button) findViewById(R.id.btn_bar_back);
		backButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send_wifi);
		sendButton.setOnClickListener(this);
		TextView ssidText = (TextView) findViewById(R.id.txt_wifi_account);
		TextView pwdText = (TextView) findViewById(R.id.txt_wifi_password);
		wifiAccount = getIntent().getStringExtra("WIFI_ACC");
		wifiPassword = getIntent().getStringExtra("WIFI_PWD");
		// change display
		ssidText.setText(wifiAccount);
		pwdText.setText(wifiPassword);
		ipcHelper = IpcHelper.create(getGatewayIp(this));
		sendTask = new AudioSender(this);
		if (AppConfig.customTheme) {
			LinearLayout topTitleLayout = (LinearLayout) findViewById(R.id.title_bar_middle);
			topTitleLayout.setBackgroundResource(R.drawable.top_bar);
			RelativeLayout titleBottomLayout = (RelativeLayout) findViewById(R.id.lay_title_bottom);
			titleBottomLayout
					.setBackgroundResource(R.drawable.customer_top_bar);
			TextView textTopTitle = (TextView) findViewById(R.id.txt_bar_title);
			textTopTitle.setTextColor(Color.WHITE);
			TextView textBottomTitle = (TextView) findViewById(R.id.txt_time_match);
			textBottomTitle.setTextColor(Color.WHITE);
		}
		// While this screen is in front, the volume keys adjust the music stream, which is the
		// stream lowerVolume changes.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Null camera entries are skipped, so only real ids mark devices as already added.
		Iterator<CameraInfo> iterator = CameraList.cameras.iterator();
		while (iterator.hasNext()) {
			CameraInfo camera = iterator.next();
			if (camera != null) {
				addedIds.add(camera.getId());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key stops sending and finishes. Returning false
		// leaves the event to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitWithCleanup();
		}
		return false;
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
