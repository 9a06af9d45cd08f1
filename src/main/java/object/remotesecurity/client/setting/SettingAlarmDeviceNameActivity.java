/*
 * Lets the user name a new alarm device and bind it to one alarm host picked from a list, then
 * saves it on a worker thread. onCreate reads the device id, type and credentials from the
 * launching Intent and prefills the name with the formatted type. loadAlarmDevices fills the host
 * list from CameraList.cameras. onClick checks the name and the chosen host before starting
 * SaveDeviceNameTask. Worker results come back through onMessage, which posts to the handler.
 * parseDeviceList reads the server's device_list to confirm the save.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.callback.DeviceCallback;
import object.remotesecurity.client.common.TypeFormatter;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import galterio.client.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own DeviceCallback, so it is passed as `this` to the adapter and worker
 * tasks; onMessage is how their results reach the main thread.
 */
public class SettingAlarmDeviceNameActivity extends Activity implements OnClickListener,DeviceCallback
{
	private EditText nameInput = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Package-private with no modifier, so classes in this package can read these four values;
	 * onCreate fills all of them from Intent extras.
	 */
	String deviceId;
	String deviceType;
	String userName;
	String password;
	private Context context; 
	private ListView listView;
	AlarmHostAdapter adapter ;
	 
	/**
	 * Built during construction on the main thread, so it is bound to the main looper and its
	 * messages run on the UI thread.
	 */
	Handler handler = new DeviceNameHandler(this);
	
	/**
	 * Maps a numeric server result code to a localized message, for example 201 to the
	 * device-added string and -1 to the save-failure string; any code not listed gives an empty
	 * string.
	 */
	private String getResultMessage(int result)
	{
		String message="";
		
		switch (result)
		{
		case 0: message=context.getResources().getString(R.string.baseactivity_device_new_save_success); break;
		case 101: message=context.getResources().getString(R.string.baseactivity_device_new_save_command); break;
		case 102: message=context.getResources().getString(R.string.baseactivity_device_new_save_addr); break;
		case 201: message=context.getResources().getString(R.string.baseactivity_device_added); break;
		case 202: message=context.getResources().getString(R.string.baseactivity_device_not_save); break;
		case -1: message=context.getResources().getString(R.string.baseactivity_device_new_save_failure); break;
		}
		return message;
	}

	/**
	 * Builds one row per camera that is an alarm host (host mode 1) or has alarm mode 1. A camera
	 * with both takes the host branch and shows its host status; the other rows show alarm status.
	 * Each row is given getHostMode() as its mode, so alarm-only rows carry a mode other than 1,
	 * and onClick then tests their status against 2. For cameras [A host, B alarm], A is added
	 * selected with its host status and B unselected with its alarm status.
	 */
	private void loadAlarmDevices()
	{
		listView = (ListView)findViewById(R.id.alarm_listview);
		adapter = new AlarmHostAdapter(this,this);
		listView.setAdapter(adapter);
		int size = CameraList.cameras.size();
		for(int i=0;i<size;i++)
		{
			
			CameraInfo camera = CameraList.cameras.get(i);
			if(camera.getHostMode() == 1)
			{
				// The first row added to the list starts selected.
				if(adapter.getCount() == 0)
				{
					adapter.addDevice(camera.getName(), camera.getDeviceId(), camera.getUser(), camera.getHostStatus(), camera.getHostMode(), true);
				}else
				{
					adapter.addDevice(camera.getName(), camera.getDeviceId(), camera.getUser(), camera.getHostStatus(), camera.getHostMode(), false);
				}
				
			}else if(camera.getAlarmMode() == 1)
			{
				if(adapter.getCount() == 0)
				{
					adapter.addDevice(camera.getName(), camera.getDeviceId(), camera.getUser(), camera.getAlarmStatus(), camera.getHostMode(), true);
				}else
				{
					adapter.addDevice(camera.getName(), camera.getDeviceId(), camera.getUser(), camera.getAlarmStatus(), camera.getHostMode(), false);
				}
				
				
			}
		}
		
		// Called once after the loop, so the list redraws a single time.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_alarmdevice_name);
		
		context = SettingAlarmDeviceNameActivity.this;

		findViews();
		bindListeners();

		Intent intent =getIntent();
		deviceId = intent.getStringExtra("DEVICE_ID");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		deviceType = intent.getStringExtra("DEVICE_TYPE");
		// The editable name starts as the formatted device type, and the cursor goes to its end so
		// the user can type straight after it.
		String typeName = TypeFormatter.format(deviceType);
		nameInput.setText(typeName);
		nameInput.setSelection(typeName.length());
		((TextView)findViewById(R.id.deviceid)).setText("("+getResources().getString(R.string.alarmdeviceid)+"ID:"+deviceId+")");
		
		// loadAlarmDevices looks up its own ListView, so it only needs setContentView to have run
		// first.
		loadAlarmDevices();
		// In the light theme, the background, title bar and title text colour are swapped.
		if (AppConfig.isLightTheme)
		{
			findViewById(R.id.setting_bg).setBackgroundResource(R.drawable.bg);
			findViewById(R.id.title).setBackgroundResource(R.drawable.title_bg);
			((TextView)findViewById(R.id.title_text)).setTextColor(Color.WHITE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng analytics session tracking; this resume call is paired with the pause call in
		// onPause.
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
	
	private void findViews()
	{
		nameInput = (EditText)findViewById(R.id.name_edit);
		saveButton = (Button)findViewById(R.id.new_save);
		cancelButton = (Button)findViewById(R.id.new_cancel);
	}
	
	private void bindListeners()
	{
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Cancels and clears the dialog, so calling this twice, or with no dialog showing, does
	 * nothing.
	 */
	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	/**
	 * finishActivity is handed to DeviceNameDialogListener unchanged. In this class it is 1 only
	 * after a confirmed save and 0 for every error dialog.
	 */
	private void showMessageDialog(Context context, String message, final int finishActivity)
	{
		Builder messageDialog = new Builder(context);
		messageDialog.setMessage(message);
		messageDialog.setPositiveButton(R.string.sure, new DeviceNameDialogListener(this, finishActivity));
		messageDialog.show();
	}
	
	/**
	 * Runs DeviceNameFetchTask on a new thread, so the network call stays off the UI thread.
	 */
	final void fetchDeviceList()
	{
		new Thread(new DeviceNameFetchTask(this)).start();
	}
	
	@Override
	public void onMessage(final int what, final String content, final int info)
	{
		// Only what and content are forwarded: content becomes msg.obj, arg1 and arg2 are set to
		// 0, and info is dropped.
		Message msg = handler.obtainMessage(what, 0, 0, content);
		handler.sendMessage(msg);
	}
	
	/**
	 * Expects JSON such as {"device_list":[{"id":"...","smac_result":"0"}]}. A null result does
	 * nothing. A JSONException is only logged, but smac_result is parsed with Integer.parseInt,
	 * and a NumberFormatException from it is not caught here.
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
				
				int i = 0;
				boolean exists = false;
				// The loop breaks at the first entry whose id equals deviceId. So i reaches
				// deviceList.length() only when no entry matches, and the check below relies on
				// that.
				for (i = 0; i < deviceList.length(); i++)
				{
					obj = (JSONObject) deviceList.opt(i);
					id = obj.getString("id");
					
					if (deviceId != null && deviceId.equals(id))
					{
						int smacResult = Integer.parseInt(obj.getString("smac_result"));
						// Codes 0 and 201 both count as saved. Any other code shows its message,
						// so smac_result "102" gives the address-format dialog with finishActivity
						// 0.
						if(smacResult == 0||smacResult ==201)
						{
							exists = true;
						}else
						{
							showMessageDialog(this, getResultMessage(smacResult), 0);
							exists = false;
						}
							
						break;
					}
				}
				if (i >= deviceList.length())
				{
					showMessageDialog(this, getResources().getString(R.string.remote_config_not_exist_in_server),0);
				}
				
				// exists is true only for a matching entry with code 0 or 201. That case shows the
				// success dialog with finishActivity 1 and broadcasts the alarm-list refresh
				// action.
				if(exists)
				{
					showMessageDialog(this, getString(R.string.baseactivity_device_new_save_success),1);
					sendBroadcast(new Intent("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.new_cancel)
		{
			finish();
		}
		else if (v.getId() == R.id.new_save)
		{
			// Save checks are made in order: non-empty name, at most 8 characters, the selected
			// host's status, then a non-empty selected id. Only when all pass does the save thread
			// start.
			final String name = nameInput.getText().toString();
			if (name.equals(""))
			{
				Toast.makeText(this, getResources().getString(R.string.remote_config_empty_device_name_error),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Names of up to 8 characters pass; "Kitchen01" has 9 and is rejected.
				if(name.length() > 8)
				{
					Toast.makeText(this, getResources().getString(R.string.error_alarm_device_name), Toast.LENGTH_SHORT).show();
				}else
				{
					// A host row (mode 1) must have status 1 and any other row must have status 2,
					// or the save stops. With no selection, a toast is shown and the selected-id
					// check below decides.
					if(adapter != null && adapter.getSelectedInfo() != null)
					{
						if(adapter.getSelectedInfo().mode == 1)
						{
							if(adapter.getSelectedInfo().status != 1)
							{
								Toast.makeText(this, context.getResources().getString(R.string.alarm_choose_cid)+name, Toast.LENGTH_SHORT).show();
								return;
							}
							
						}else
						{
							if(adapter.getSelectedInfo().status != 2)
							{
								Toast.makeText(this, context.getResources().getString(R.string.alarm_choose_cid)+name, Toast.LENGTH_SHORT).show();
								return;								
							}
						}
					}else
					{
						Toast.makeText(this, "添加设备必须绑定报警主机", Toast.LENGTH_SHORT).show();
					}
					
					if(adapter!=null && adapter.getSelectedId()!=null && adapter.getSelectedId().length()>0)
					{
						// The dialog spins with no progress value and cannot be cancelled, so it
						// stays up until dismissProgress is called.
						progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message), context.getResources().getString(R.string.loading_device), true, false);
		                new Thread(new SaveDeviceNameTask(this, name)).start();
					}else
					{
						Toast.makeText(this, R.string.please_select_alarm_device, Toast.LENGTH_SHORT).show();
					}
			      	
				}
			}
		}
	}
}
