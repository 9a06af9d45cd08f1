/*
 * Lists the saved positions that belong to one camera and lets the user delete them. onCreate
 * reads the camera id and credentials from the Intent, then starts FetchPositionListTask behind a
 * progress dialog. Worker results come back through onMessage to the handler. parsePositionList
 * adds to PositionAdapter only the entries whose ipc_id equals cameraId.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import ycws.client.main.alarmhosSetting.PositionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDelPositionActivity extends Activity implements OnClickListener, DeviceCallback
{
	
	private Button backButton;
	private ListView listView;
	String userName;
	String password;
	PositionAdapter adapter;
	/**
	 * Filled from the "cameraid" extra and used as the filter in parsePositionList.
	 */
	String cameraId = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * Sets progressDialog without cancelling an earlier one. The task runs on a new thread.
	 */
	final void fetchPositionList()
	{
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message),"正在获取定位列表...", true, false);
		new Thread(new FetchPositionListTask(this)).start();
	}
	
	private void setupList()
	{
		backButton.setOnClickListener(this);
		adapter = new PositionAdapter(this, this, this);
		listView.setAdapter(adapter);
	}
	
	private void findViews()
	{
		backButton = (Button) findViewById(R.id.back_btn);
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back_btn)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_positon_del);
		findViews();
		setupList();
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		// Called last, once the adapter and the extras are in place.
		fetchPositionList();
	}
	
	 @Override
	 public void onMessage(final int what, final String content, final int info)
	 {
	     // The handler field is declared further down, but field initializers run before onCreate,
	     // so it is already set here.
	     Message msg = handler.obtainMessage(what, 0, 0, content);
	     handler.sendMessage(msg);
	 }
	
	public void deletePosition(String id)
	{
		// Overwrites progressDialog without cancelling whatever it held before.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connect_message), "正在删除定位...", true,false);
		new Thread(new DeletePositionTask(this, id)).start();
	}
	
	private Handler handler = new DelPositionHandler(this);
    
    /**
     * Expects {"position_list":[...]} whose entries each carry device_id, ipc_id, position and
     * device_name. A missing key ends parsing with a logged JSONException, keeping the rows
     * already added.
     */
    protected void parsePositionList(String result)
    {
    	try
		{
			JSONObject root = new JSONObject(result);
			JSONArray positionList = root.getJSONArray("position_list");
			JSONObject obj;
			String deviceId;
			String ipcId;
			String position;
			String deviceName;
			for (int i = 0; i < positionList.length(); i++)
			{
				obj = (JSONObject) positionList.opt(i);
				deviceId = obj.getString("device_id");
				ipcId = obj.getString("ipc_id");
				position = obj.getString("position");
				deviceName = obj.getString("device_name");
				// Only this camera's positions match. A missing cameraid extra makes this throw.
				if(cameraId.equals(ipcId))
				{
					Log.d("DDDDD", "find.......");
					adapter.addPosition(deviceId, position,userName, deviceName);
				}
				
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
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
