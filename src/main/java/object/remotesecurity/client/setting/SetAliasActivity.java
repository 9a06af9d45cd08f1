/*
 * Lets the user enter a device alias and then starts ActiveProcessActivity. The id, user name,
 * password, device type and current alias come from intent extras. For the camera_device type it
 * also lists cameras from the shared CameraList.cameras. In that case saving checks the selected
 * entry and adds an alarm host id to the next intent. The AppConfig dark-theme flag swaps two
 * backgrounds and one text colour.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.bean.CameraInfo;

import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;

import galterio.client.ipcManage.ActiveProcessActivity;
import galterio.client.utils.AppConfig;

public class SetAliasActivity extends Activity implements OnClickListener{

	private EditText aliasEdit = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	
	private LinearLayout cameraLayout = null;
	private ListView aliasListView;
	
    /**
     * Created only by initAliasList, which runs only for camera_device. onClick reads it only
     * inside the same device-type check, so other types never touch a null adapter.
     */
    AliasAdapter aliasAdapter;
	
	
    private String cameraId;
    private String userName;
    private String password;
    private String deviceType;
	
	private void initAliasList() {
		aliasListView = (ListView) findViewById(R.id.alias_list);
		aliasAdapter = new AliasAdapter(this, this);
		aliasListView.setAdapter(aliasAdapter);
		
		
		// Reads the static camera list and adds entries in list order.
		int count = CameraList.cameras.size();
		for (int i = 0; i < count; i++) {
			CameraInfo cameraInfo = CameraList.cameras.get(i);
			// Type 1 entries pass their password. Other entries are listed only when their flag is
			// 1, and then pass their secret instead. Any other entry is skipped.
			if (cameraInfo.getType() == 1) {
				// The last argument is true only for the camera at index 0 of the shared list,
				// even when that camera was itself skipped.
				aliasAdapter.addItem(cameraInfo.getId(), cameraInfo.getName(),
						cameraInfo.getUser(), cameraInfo.getPassword(), 
						cameraInfo.getType(), i == 0);
			} else if (cameraInfo.getFlag() == 1) {
				aliasAdapter.addItem(cameraInfo.getId(), cameraInfo.getName(),
						cameraInfo.getUser(), cameraInfo.getSecret(),
						cameraInfo.getType(), i == 0);
			}
		}
		aliasAdapter.notifyDataSetChanged();
	}
	
	private void setListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void bindViews() {
		aliasEdit = (EditText) findViewById(R.id.alias_edit);
		saveButton = (Button) findViewById(R.id.alias_save);
		cancelButton = (Button) findViewById(R.id.alias_back);
		cameraLayout = (LinearLayout) findViewById(R.id.select_camera_layout);
	}
	
	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.alias_back) {
			this.finish();
		}else if (source.getId() == R.id.alias_save) {
			String aliasName = aliasEdit.getText().toString();
			// An empty alias stops here with a toast; an alias of only spaces counts as non-empty.
			if(aliasName.equals("")){
				Toast.makeText(this, R.string.text_error_setting_device_alias, Toast.LENGTH_SHORT).show();
			}else{
				//更改别名之后跳转
				Intent intent = new Intent(this,ActiveProcessActivity.class);
				intent.putExtra("KEY_ID", cameraId);
				intent.putExtra("KEY_NAME", aliasName);
				intent.putExtra("KEY_USER", userName);
				intent.putExtra("KEY_PWD", password);
				intent.putExtra("DEV_TYPE", deviceType);
				
				if (deviceType != null && deviceType.equals("camera_device")) {
					String bindedId = aliasAdapter.getHostId();
					
					// With nothing selected, the mode check is skipped. A selected type 1 entry
					// must have mode 1, and any other type must have mode 2. Otherwise a toast
					// naming the alias appears and the save returns without starting the next
					// screen.
					if (aliasAdapter.getSelected() != null) {
						if (aliasAdapter.getSelected().type == 1) {
							if (aliasAdapter.getSelected().mode != 1) {
								Toast.makeText(this,new StringBuilder(
										getResources().getString(R.string.text_choose_wrong_alarm))
										.append(aliasName).toString(), Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} else {
							if (aliasAdapter.getSelected().mode != 2) {
								Toast.makeText(this,new StringBuilder(
										getResources().getString(R.string.text_choose_wrong_alarm))
												.append(aliasName).toString(), Toast.LENGTH_SHORT)
												.show();
								return;
							}
						}
					}

					// A null or empty host id, or the literal text "null", is sent as an empty
					// string, so the next screen always gets a non-null ALARM_HOST_ID for camera
					// devices.
					if (bindedId == null || bindedId.length() <= 0
							|| bindedId.equals("null")) {
						intent.putExtra("ALARM_HOST_ID", "");
					} else {
						intent.putExtra("ALARM_HOST_ID",
								aliasAdapter.getHostId());
					}
				}
				
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_alias);
		bindViews();
		setListeners();
		
		Intent intent = this.getIntent();
		cameraId = intent.getStringExtra("KEY_ID");
		TextView cameraIdText = (TextView)findViewById(R.id.set_alias_camera_id);
		// Shown as the id code label followed by ID: and the id, all in parentheses.
		cameraIdText.setText("("+getResources().getString(R.string.text_camera_id_code)+"ID:"+cameraId+")");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		deviceType = intent.getStringExtra("DEV_TYPE");

		String alias = intent.getStringExtra("DEV_NAME");
		if (alias != null) {
			aliasEdit.setText(alias);
			// Places the cursor at the end of the prefilled alias.
			aliasEdit.setSelection(alias.length());
		}
		
		if(deviceType!=null&&deviceType.equals("camera_device")){
			cameraLayout.setVisibility(View.VISIBLE);
			initAliasList();
		}

		// The dark theme changes only the main and top layout backgrounds and the colour of one
		// text view.
		if (AppConfig.darkTheme) {
			LinearLayout mainLayout = (LinearLayout)findViewById(R.id.set_alias_main);
			mainLayout.setBackgroundResource(R.drawable.alias_main_black);
			RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.set_alias_toplayout);
			topLayout.setBackgroundResource(R.drawable.intro_content_black);
			TextView text = (TextView)findViewById(R.id.set_alias_text);
			text.setTextColor(Color.WHITE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
