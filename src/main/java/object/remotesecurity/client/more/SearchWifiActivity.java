/*
 * Lists nearby wireless networks from a scan and lets the user pick one for the next configuration
 * step. Results are split into two lists, each with its own adapter. The refresh button rescans
 * and notifies both adapters. Picking an entry from either list starts YuyinSetActivity with the
 * picked network name, plus the user name and password received in this screen's intent.
 */
package object.remotesecurity.client.more;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import object.p2pipcam.bean.WifiItem;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.more.adapter.WifiListAdapter;

import galterio.client.utils.WifiHelper;

public class SearchWifiActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private String userName;
	private String password;
	
	private WifiHelper wifiHelper;

	private Button backButton;
	private Button refreshButton;

	private ListView wifiListView;
	private WifiListAdapter wifiAdapter;

	private ListView currentListView;
	private WifiListAdapter currentAdapter;

	// The connected network goes to the current list, all others to the wifi list
	private void scanWifi() {
		// Both adapters are cleared first so a refresh replaces the lists. The caller must notify
		// the adapters afterwards, as onCreate and onClick do.
		wifiAdapter.clear();
		currentAdapter.clear();
		wifiHelper.startScan();
		
		// startScan only requests a scan, so the results read here may come from an earlier scan.
		// A null list leaves both lists empty.
		List<ScanResult> scanResults = wifiHelper.getScanResults();
		if (scanResults != null) {
			for (int i = 0; i < scanResults.size(); i++) {
				WifiItem wifiItem = new WifiItem();
				ScanResult scanResult = scanResults.get(i);
				wifiItem.setSsid(scanResult.SSID);
				// The signal is 100 plus the level, which is negative: a level of -65 gives 35.
				int signal = 100 - scanResult.level * -1;
				wifiItem.setSignal(signal);
				wifiItem.setSecurity(scanResult.capabilities);

				// When there is no connection info or no SSID, every result lands in the current
				// list. The connected SSID has its quotes stripped before the comparison, so a
				// quoted "Home" matches a scanned Home. Several results with the same SSID all go
				// to the current list.
				if (wifiHelper.getConnectionInfo() == null 
						|| wifiHelper.getConnectionInfo().getSSID() == null
						|| wifiHelper.getConnectionInfo().getSSID().replace("\"", "").equals(scanResult.SSID)) {
					currentAdapter.add(wifiItem);
				} else {
					wifiAdapter.add(wifiItem);
				}
			}
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.back_button_wifi_list);
		refreshButton = (Button) findViewById(R.id.refresh_button_wifi_list);
		wifiListView = (ListView) findViewById(R.id.wifi_list_listview);
		currentListView = (ListView) findViewById(R.id.current_wifi);
	}

	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.back_button_wifi_list) {
			this.finish();
		} else if (source.getId() == R.id.refresh_button_wifi_list) {
			scanWifi();
			wifiAdapter.notifyDataSetChanged();
			currentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_list);

		Intent intent = this.getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		bindViews();

		wifiAdapter = new WifiListAdapter(this);
		wifiListView.setOnItemClickListener(this);
		wifiListView.setAdapter(wifiAdapter);

		currentAdapter = new WifiListAdapter(this);
		currentListView.setOnItemClickListener(this);
		currentListView.setAdapter(currentAdapter);

		setListeners();

		// The helper is created after the adapters that the scan fills and before the first scan,
		// which needs it.
		wifiHelper = new WifiHelper(this);
		scanWifi();
		wifiAdapter.notifyDataSetChanged();
		currentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String wifiName = null;
		// The parent view's id tells which list was tapped, so the position is read from the
		// matching adapter; wifiName stays null for any other parent.
		if (parent.getId() == R.id.wifi_list_listview) {
			wifiName = wifiAdapter.getItem(position).getSsid();
		} else if (parent.getId() == R.id.current_wifi) {
			wifiName = currentAdapter.getItem(position).getSsid();
		}
		
		Intent intent = new Intent(this, YuyinSetActivity.class);
		intent.putExtra("KEY_USER", userName);
		intent.putExtra("KEY_PWD", password);
		intent.putExtra("WIFI_NAME", wifiName);
		startActivity(intent);
	}

	@Override
	protected void onPause() 
	{ 
	    super.onPause(); 
	    com.umeng.analytics.MobclickAgent.onPause(this); 
	} 
	@Override
	protected void onResume() 
	{ 
	    super.onResume(); 
	    com.umeng.analytics.MobclickAgent.onResume(this); 

	} 
}
