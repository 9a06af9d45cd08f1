/*
 * Shows a list of alarm hosts, cameras tied to one alarm host, or smart boxes, chosen by the TYPE
 * extra read in onCreate. Each load empties the adapter, shows one loading dialog and starts a
 * worker thread. Server replies come back through onMessage, which posts them to the handler. The
 * final methods then parse reply JSON into the adapter or rebuild it. When lock state changes or
 * the list is reset, the adapter is replaced rather than edited, and the ListView is given the new
 * instance each time. A broadcast receiver for the refresh action is registered in onCreate and
 * removed in onDestroy.
 */
package ycws.client.main.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import object.p2pipcam.bean.CameraInfo;

import galterio.client.utils.AppConfig;
import galterio.client.ipcManage.ScanIDActivity;
import ycws.client.ui.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists alarm hosts, camera devices or smart boxes depending on the "TYPE" extra; server replies
 * arrive through onMessage and are handled on the main thread.
 */
public class DeviceManagerAlarmHostActivity extends BaseActivity implements DeviceCallback {
	/**
	 * Account name and password from the intent, forwarded to ScanIDActivity and stored with every
	 * row the parsers add.
	 */
	String userName;
	String password;
	AlarmHostAdapter listAdapter;
	private Button actionButton;
	private TextView hintView;
	private ListView alarmListView;
	private Context context;
	private DeviceRefreshReceiver refreshReceiver;
	private String deviceType;
	private String alarmHostId;
	/**
	 * Permission level from the AUTHORITY extra, 0 when absent; level 2 is refused scanning, and
	 * the value is handed to each new AlarmHostAdapter.
	 */
	private int authority = 0;
	/**
	 * At most one loading dialog is kept: each load cancels the previous one before creating and
	 * showing another.
	 */
	LoadingDialog loadingDialog = null;
	private Handler handler = new DeviceHostHandler(this);
	
	/**
	 * Blocks scanning for authority 2 with a toast; any other level opens the scanner with the
	 * account and the current device type.
	 */
	final void startScanActivity() {
		if (authority == 2) {
			Toast.makeText(this, R.string.txt_need_owner_or_admin_to_scan_devices, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, ScanIDActivity.class);
			intent.putExtra("KEY_USER", userName);
			intent.putExtra("KEY_PWD", password);
			intent.putExtra("DEV_TYPE", deviceType);
			startActivity(intent);
		}
	}

	/**
	 * Clears old rows before the worker thread starts, so results from the new load are not
	 * appended to stale entries.
	 */
	private void loadDeviceList()
	{
		listAdapter.clear();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new Thread(new LoadAlarmHostsTask(this)).start();
	}
	
	/**
	 * Parses the "ipc" array and keeps only entries that match deviceType. A JSON error ends the
	 * loop, so entries already added stay in the list.
	 */
	final void addIpcDevices(String response)
	{
		try {
			JSONObject json=new JSONObject(response);
			JSONArray jArray=json.getJSONArray("ipc");
			for(int i=0;i<jArray.length();i++){
				JSONObject jsObj=(JSONObject)jArray.opt(i);
				String ipcName=jsObj.getString("ipc_name");
				String ipcId=jsObj.getString("ipc_id");
				String isAlarmHost=jsObj.getString("is_alarm_host");
				String alarmHostId=jsObj.getString("alarm_host_id");
				// A missing or non-integer field throws and stops parsing of the remaining entries.
				int isAlarmOnline = jsObj.getInt("is_alarm_online");
				int isIpcOnline = jsObj.getInt("is_ipc_online");
				// deviceType comes from the intent; a null value adds nothing.
				if ("alarm_host".equals(deviceType)) {
					// In alarm_host mode only entries flagged "1" are listed, and their online
					// state comes from is_alarm_online.
					if (isAlarmHost.equals("1")){
						listAdapter.addDevice(ipcName,ipcId,userName,password,Integer.valueOf(isAlarmHost),alarmHostId, 0,isAlarmOnline);
					}
				} else if ("camera_device".equals(deviceType)) {
					// In camera_device mode an entry must be a non-host ("0") whose alarm_host_id
					// equals the alarmHostID extra. Its online state comes from is_ipc_online
					// instead.
					if (isAlarmHost.equals("0") && alarmHostId.equals(this.alarmHostId)){
						listAdapter.addDevice(ipcName,ipcId,userName,password,Integer.valueOf(isAlarmHost),alarmHostId, 0,isIpcOnline);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void loadBoxList()
	{
		listAdapter.clear();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new Thread(new LoadBoxesTask(this)).start();
	}
	
	/**
	 * Adds every entry of the "box" array without filtering, with fixed values 1 and 1 in the
	 * host-flag and sixth addDevice slots.
	 */
	final void addBoxDevices(String response)
	{
		try {
			JSONObject json=new JSONObject(response);
			JSONArray jArray=json.getJSONArray("box");
			for(int i=0;i<jArray.length();i++){
				JSONObject jsObj=(JSONObject)jArray.opt(i);
				String boxName=jsObj.getString("box_name");
				String boxId=jsObj.getString("box_id");
				String alarmHostId=jsObj.getString("alarm_host_id");
				int isBoxOnline=jsObj.getInt("is_box_online");
				listAdapter.addDevice(boxName,boxId,userName,password,1,alarmHostId,1,isBoxOnline);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("===err="+e.toString());
		}
	}
	
	/**
	 * Starts a check thread for only the first row's id; an empty list starts nothing.
	 */
	final void checkFirstDevice()
	{
		if (listAdapter.getCount() > 0)
		{
			CameraInfo camera = listAdapter.getCamera(0);
			String uid = camera.getId();
			new Thread(new CheckDeviceTask(this, uid)).start();
		}
	}
	
	/**
	 * Applies one lock state from the reply to every row. The state string is trimmed and
	 * upper-cased, so " lock " gives 1, "Unlock" gives 0, and anything else gives -1. A null
	 * response changes nothing.
	 */
	final void updateLockState(String response)
	{
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
        		String state = json.getString("state");
        		if (state != null) {
        			ArrayList<CameraInfo> tmpArray = new ArrayList<CameraInfo>();
        			int lock = -1;
        			if (state.trim().toUpperCase().equals("LOCK")) {
        				lock = 1;
        			} else if (state.trim().toUpperCase().equals("UNLOCK")) {
        				lock = 0;
        			} else {
        				lock = -1;
        			}
        			CameraInfo tmpCamera = null;
        			int count = listAdapter.getCount();
        			for (int i = 0; i < count; i++) {
        				tmpCamera = listAdapter.getCamera(i);
        				tmpCamera.setLockState(lock);
        				tmpArray.add(tmpCamera);
        			}
        			// The rows are copied out first because the old adapter is cleared and
        			// discarded. They are then re-added, in the same order, to a fresh adapter
        			// bound to the list.
        			listAdapter.clear();
        			listAdapter = null;
        			listAdapter = new AlarmHostAdapter(this, authority);
        			alarmListView.setAdapter(listAdapter);
        			for (int i = 0; i < count; i++) {
        				listAdapter.addItem(tmpArray.get(i));
        			}
        		}
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Swaps in an empty adapter and reloads by type: intell_box reloads boxes, and every other
	 * value, null included, reloads devices.
	 */
	final void resetAdapter()
	{
		listAdapter.clear();
		listAdapter = null;
		listAdapter = new AlarmHostAdapter(this, authority);
		alarmListView.setAdapter(listAdapter);
		if ("intell_box".equals(deviceType)) {
			loadBoxList();
		} else {
			loadDeviceList();
		}
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onMessage(int cmd, String response, int code) {
		// The reply is wrapped as a Message with cmd as its what code because this callback may
		// run off the main thread and the handler updates views. code is not passed on.
		Message msg = handler.obtainMessage(cmd, 0, 0, response);
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_manager_alarm_list);
		context = this;
		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		alarmHostId = intent.getStringExtra("alarmHostID");
		authority = intent.getIntExtra("AUTHORITY", 0);
		// Drives the title, the loader chosen below, the filter in addIpcDevices and the DEV_TYPE
		// passed to the scanner. An unrecognised value leaves the layout's title text.
		deviceType = intent.getStringExtra("TYPE");
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_title);
		if (deviceType != null) {
			if (deviceType.equals("alarm_host")) {
				txtTitle.setText(R.string.txt_alarm_list);
			} else if (deviceType.equals("intell_box")) {
				txtTitle.setText(R.string.txt_intell_box_list);
			} else if (deviceType.equals("camera_device")) {
				txtTitle.setText(R.string.txt_device_list);
			}
		}

		actionButton = (Button)findViewById(R.id.btn_bar_right);
		actionButton.setOnClickListener(new LockButtonListener(this));
		
		hintView = (TextView)findViewById(R.id.txt_bar_right);
		hintView.setOnClickListener(new TitleClickListener(this));
		
		ImageView backButton = (ImageView)findViewById(R.id.img_bar_back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		alarmListView = (ListView)findViewById(R.id.lst_alarm_list);
		listAdapter = new AlarmHostAdapter(this, authority);
		alarmListView.setAdapter(listAdapter);
		if ("intell_box".equals(deviceType)) {
			loadBoxList();
		} else {
			loadDeviceList();
		}
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired across
		// the activity's lifetime.
		refreshReceiver = new DeviceRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST");
		registerReceiver(refreshReceiver, filter);
		
		if (AppConfig.customTheme) {
			LinearLayout topTitleLayout = (LinearLayout)findViewById(R.id.title_bar_middle);
			topTitleLayout.setBackgroundResource(R.drawable.top_bar);
			RelativeLayout topBarLayout = (RelativeLayout)findViewById(R.id.title_bar_top);
			topBarLayout.setBackgroundResource(R.drawable.customer_top_bar);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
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
