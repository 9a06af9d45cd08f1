/*
 * Lets the user pick a Wi-Fi network and type its password before opening the sending screen.
 * onCreate reads the phone's current connection and strips quotes from its SSID. It then fills the
 * list from a scan. The refresh button repeats the scan, and item taps move the single selected
 * mark. The send button needs the adapter to report a connected item, then shows a full-screen
 * password popup. startSendActivity forwards that item's SSID, the text of the popup's password
 * field and the account credentials. It therefore relies on the popup having created passwordInput
 * first.
 */
package ycws.client.main.speechSetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.p2pipcam.bean.WifiItem;

import galterio.client.utils.AppConfig;
import galterio.client.utils.WifiHelper;
import ycws.client.main.identification.WifiListAdapter;

public class YcwsSettingWifiActivity extends BaseActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener {

	String userName;
	String password;
	WifiListAdapter wifiAdapter;
	EditText passwordInput;
	PopupWindow popupWindow;
	ProgressDialog progressDialog = null;
	private Button backButton;
	private Button refreshButton;
	private Button sendButton;
	private ListView wifiListView;
	private WifiHelper scanHelper;
	private TextView ssidView;
	/**
	 * SSID of the current connection with quotes removed. It stays empty when unknown, and since
	 * empty SSIDs are skipped in the scan, no row is then pre-selected.
	 */
	private String currentSsid = "";
	/**
	 * Set by item taps and cleared by the refresh button.
	 */
	private String selectedSsid = "";
	private Handler handler = new WifiHandler(this);

	final void startSendActivity() {
		Intent intent = new Intent(this, YcwsSettingWifiSendActivity.class);
		intent.putExtra("WIFI_ACC", wifiAdapter.getConnectedItem().getSsid());
		intent.putExtra("WIFI_PWD", passwordInput.getText().toString());
		intent.putExtra("KEY_USER", userName);
		intent.putExtra("KEY_PWD", password);
		startActivity(intent);
	}

	/**
	 * Without a connected item the user only gets a toast, since the popup and the next screen
	 * both read that item's SSID.
	 */
	private void onSendWifiClicked(View view) {
		if (wifiAdapter != null) {
			if (wifiAdapter.getConnectedItem() == null) {
				Toast.makeText(this, R.string.txt_please_connect_to_wifi,
						Toast.LENGTH_SHORT).show();
			} else {
				showPasswordPopup(view);
			}
		}
	}

	/**
	 * Rebuilds the adapter from a new scan. When the helper returns null the list stays empty, and
	 * the caller still refreshes the view.
	 */
	private void loadScanResults() {
		wifiAdapter.clear();
		scanHelper.startScan();
		List<ScanResult> scanResults = scanHelper.getScanResults();
		int max = 0;
		if (scanResults == null) {
			return;
		}
		for (int index = 0; index < scanResults.size(); index++) {
			WifiItem tmpItem = new WifiItem();
			ScanResult scanResult = scanResults.get(index);
			// With max at 0 this admits only non-null, non-empty SSIDs.
			if (scanResult.SSID != null && scanResult.SSID.length() > max) {
				tmpItem.setSsid(scanResult.SSID);
				// Equals 100 plus the level in dBm, so a level of -60 gives a signal of 40.
				tmpItem.setSignal(100 - scanResult.level * -1);
				tmpItem.setCapabilities(scanResult.capabilities);
				// Rows whose SSID matches the current connection start out selected.
				if (scanResult.SSID.equals(currentSsid)) {
					tmpItem.setSelected(true);
				}
				wifiAdapter.addItem(tmpItem);
			}
		}
	}

	private void showPasswordPopup(View view) {
		popupWindow = null;
		if (popupWindow == null) {
			View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.wifi_popup_pwd, null);
			WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			// Sized to the full display width and height so the popup covers the screen.
			popupWindow = new PopupWindow(popupView, width, height);
			TextView textTitle = ((TextView) popupView
					.findViewById(R.id.dialog_ssid));
			textTitle.setText(wifiAdapter.getConnectedItem().getSsid());
			passwordInput = ((EditText) popupView
					.findViewById(R.id.txt_user_password));
			Button okButton = ((Button) popupView.findViewById(R.id.btn_ok));
			okButton.setOnClickListener(new PasswordConfirmListener(this));
			Button cancelButton = ((Button) popupView
					.findViewById(R.id.btn_cancel));
			cancelButton.setOnClickListener(new PopupCancelListener(this));
			// Focusable so the password field receives keyboard input. A background drawable is
			// set before showing so that touches outside can dismiss the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(view, 0, 0);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_setting_back) {
			finish();
		} else if (view.getId() == R.id.btn_wifi_connect) {
			// A refresh drops the tapped choice along with the old rows.
			selectedSsid = "";
			loadScanResults();
			wifiAdapter.notifyDataSetChanged();
		} else if (view.getId() == R.id.btn_wifi_send) {
			onSendWifiClicked(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_list);
		// back button
		backButton = (Button) findViewById(R.id.btn_setting_back);
		refreshButton = (Button) findViewById(R.id.btn_wifi_connect);
		sendButton = (Button) findViewById(R.id.btn_wifi_send);
		wifiListView = (ListView) findViewById(R.id.lst_wifi_items);
		ssidView = (TextView) findViewById(R.id.txt_wifi_ssid);
		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		wifiAdapter = new WifiListAdapter(this);
		wifiListView.setOnItemClickListener(this);
		wifiListView.setAdapter(wifiAdapter);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		scanHelper = new WifiHelper(this);
		WifiInfo currentWifiInfo = ((WifiManager) getSystemService(WIFI_SERVICE))
				.getConnectionInfo();
		if (currentWifiInfo != null && currentWifiInfo.getSSID() != null) {
			// The connection info reports the SSID wrapped in double quotes, so "\"Home\"" becomes
			// Home.
			currentSsid = currentWifiInfo.getSSID().replaceAll("\"", "");
			ssidView.setText(getResources().getString(R.string.txt_connected_wifi)
					+ currentSsid);
			findViewById(R.id.lay_ssid_container).setVisibility(View.VISIBLE);
		}
		loadScanResults();
		wifiAdapter.notifyDataSetChanged();
		if (AppConfig.customTheme) {
			RelativeLayout topTitleLayout = (RelativeLayout) findViewById(R.id.title_bar_middle);
			topTitleLayout.setBackgroundResource(R.drawable.top_bar);
			RelativeLayout titleBottomLayout = (RelativeLayout) findViewById(R.id.lay_title_bottom);
			titleBottomLayout
					.setBackgroundResource(R.drawable.customer_top_bar);
			ssidView.setTextColor(Color.WHITE);
			TextView textBottomTitle = (TextView) findViewById(R.id.txt_bar_title);
			textBottomTitle.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Edits the adapter's items in place: every row is cleared, then only the tapped position
		// is marked and its SSID remembered.
		ArrayList<WifiItem> tmpData = wifiAdapter.getItems();
		int size = tmpData.size();
		for (int index = 0; index < size; index++) {
			tmpData.get(index).setSelected(false);
		}
		tmpData.get(position).setSelected(true);
		selectedSsid = tmpData.get(position).getSsid();
		wifiAdapter.notifyDataSetChanged();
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
