/*
 * Shows the account's devices from the server and lets the list delete or rename them. onCreate
 * shows a progress dialog and starts FetchDeviceListTask; the refresh button does the same. Delete
 * and update calls each start a task on a new thread. Results come back through onMessage to the
 * handler on the main thread. parseDeviceList turns the server's device_list JSON into adapter
 * rows.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import object.remotesecurity.client.setting.adapter.DeviceListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDelAlarmDeviceActivity extends Activity implements OnClickListener, DeviceCallback
{
	
	private Button backButton;
	private Button refreshButton;
	
	private ListView listView;
	String userName;
	String password;
	DeviceListAdapter adapter;
	/**
	 * When non-null, the row with this id is kept only if its dmac_result is 0; otherwise a toast
	 * shows that code's message in its place.
	 */
	String selectedDeviceId;
	ProgressDialog progressDialog = null;
	
	Handler handler = new DelAlarmDeviceHandler(this);
	
	 /**
	  * Same result codes as the naming screen, but with fixed Chinese text. For example, -1 means
	  * the delete command was sent but has not returned yet; unknown codes give an empty string.
	  */
	 private String getResultMessage(int result)
     {
             String message="";
             
             switch (result)
             {
             case 0: message="成功"; break;
             case 101: message="指令格式不对"; break;
             case 102: message="地址格式不对"; break;
             case 201: message="该设备已经保存"; break;
             case 202: message="该设备保存失败，请重新保存"; break;
             case -1: message="删除指令发出后还没有返回"; break;
             }
             return message;
     }
	
	final void fetchDeviceList()
	{
		new Thread(new FetchDeviceListTask(this)).start();
	}
	
	/**
	 * Must run after findViews, because it uses the buttons and the ListView that findViews looks
	 * up.
	 */
	private void setupList()
	{
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		adapter = new DeviceListAdapter(this, this);
		listView.setAdapter(adapter);
	}
	
	private void findViews()
	{
		backButton = (Button) findViewById(R.id.back_btn);
		listView = (ListView) findViewById(R.id.listview);
		refreshButton = (Button)findViewById(R.id.refresh_btn);
	}
	
	 @Override
	 public void onMessage(final int what, final String content, final int info)
	 {
	     // info is dropped; content travels as msg.obj, with arg1 and arg2 set to 0.
	     Message msg = handler.obtainMessage(what, 0, 0, content);
	     handler.sendMessage(msg);
	 }
	 
	/**
	 * Each entry needs id, name, type, is_online (an int) and dmac_result (a numeric string). A
	 * missing key ends parsing with a logged JSONException, and the rows already added are kept. A
	 * null result does nothing.
	 */
	protected void parseDeviceList(String result)
	{
		if (result != null)
		{
			try
			{
				JSONObject root = new JSONObject(result);
				JSONArray deviceList = root.getJSONArray("device_list");
				JSONObject obj;
				String id;
				String name;
				String type;
				int isOnline;
				
				for (int i = 0; i < deviceList.length(); i++)
				{
					obj = (JSONObject) deviceList.opt(i);
					id = obj.getString("id");
					name = obj.getString("name");
					type = obj.getString("type");
					isOnline = obj.getInt("is_online");
					int dmacResult = Integer.parseInt(obj.getString("dmac_result"));
					if (selectedDeviceId != null && selectedDeviceId.equals(id))
					{
						if(dmacResult == 0)
						{
							adapter.addDevice(name, id, type, isOnline);
						}else
						{
							Toast.makeText(SettingDelAlarmDeviceActivity.this, getResultMessage(dmacResult), Toast.LENGTH_SHORT).show();
						}
						
					}
					else
					{
						// Entries other than the selected one are always added, whatever their
						// dmac_result.
						adapter.addDevice(name, id, type, isOnline);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Any earlier dialog is cancelled first, so the field only ever holds the dialog now showing,
	 * which cannot be cancelled by the user.
	 */
	public void deleteDevice(String id, String deviceType)
	{
		if (progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message), "正在删除...", true,
				false);
		new Thread(new DeleteDeviceTask(this, id, deviceType)).start();
	}
	
	public void updateDevice(String deviceId, String deviceName, String deviceType)
	{
		// Unlike delete, no progress dialog is shown. The task's constructor takes the type before
		// the id and the name.
		new Thread(new UpdateDeviceTask(this, deviceType, deviceId, deviceName)).start();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back_btn)
		{
			finish();
		}
		else if (v.getId() == R.id.refresh_btn)
		{
			// Refresh replaces any dialog still showing before it starts a new fetch.
			if (progressDialog != null)
			{
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message),
					"正在获取设备列表...", true, false);
			fetchDeviceList();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_del_device);
		findViews();
		
		setupList();
		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		// The first fetch starts at once, after the adapter exists, so the parsed rows have
		// somewhere to go.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message), "正在获取设备列表...", true, false);
		fetchDeviceList();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	 @Override
	 protected void onStop()
	 {
	     super.onStop();
	 }
}
