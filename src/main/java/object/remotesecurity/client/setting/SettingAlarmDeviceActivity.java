/*
 * Takes an alarm device id, typed in or scanned as a QR code, and then opens
 * SettingAlarmDeviceNameActivity. The camera id, user name and password arrive in the intent and
 * are passed on unchanged. The scan button opens CaptureActivity for a result, which fills the
 * text field. The next button splits the field and forwards its first two parts.
 */
package object.remotesecurity.client.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import java.io.UnsupportedEncodingException;

import object.remotesecurity.client.R;

public class SettingAlarmDeviceActivity extends Activity implements OnClickListener{

	private EditText deviceIdEdit = null;
	private Button scanButton = null;
	private Button nextButton = null;
	private Button backButton = null;
	
	private String cameraId = null;
	private String userName;
	private String password;
	
	private void setListeners() {
		scanButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void bindViews() {
		deviceIdEdit = (EditText) findViewById(R.id.alarm_device_id_edit);
		scanButton = (Button) findViewById(R.id.alarm_device_scan);
		nextButton = (Button) findViewById(R.id.alarm_device_btn_next);
		backButton = (Button) findViewById(R.id.alarm_device_back);
	}
	
	/**
	 * Request code 0 here is the only case that onActivityResult handles.
	 */
	private void startScan() {
		Toast.makeText(this, R.string.text_notice_scan, Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent();
		intent.setClass(SettingAlarmDeviceActivity.this, CaptureActivity.class);
		
		startActivityForResult(intent, 0);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				String qrCode = null;
				try {
					// The scanned text is turned into bytes with the platform default charset and
					// decoded as UTF-8. Every Java platform supports UTF-8, so the catch only
					// satisfies the checked exception. An empty result keeps the old text and
					// shows a toast.
					qrCode = new String(data.getStringExtra("SCAN_RESULT").getBytes(),"UTF-8");// 此处接受到二维码信息！
					if (!TextUtils.isEmpty(qrCode)) {
						deviceIdEdit.setText(qrCode);
					} else {
						Toast.makeText(this, R.string.text_no_valid_scan,	Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.alarm_device_back) {
			this.finish();
		} else if (source.getId() == R.id.alarm_device_btn_next) {
			String deviceId = deviceIdEdit.getText().toString();
			if (!deviceId.equals("")) {
				//设备ID,设备类型
				String[] dataArray = deviceId.split(",");
				for(int i=0;i<dataArray.length;i++){
					System.out.println(dataArray[i]);
				}
				// The field must hold at least three comma-separated parts, but only the first two
				// are sent: "A1,2,x" gives DEVICE_ID A1 and DEVICE_TYPE 2. split drops trailing
				// empty strings, so "A1,2," counts as two parts and gets the format toast.
				if(dataArray.length<3){
					Toast.makeText(this, "ID号格式不正确", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(this, SettingAlarmDeviceNameActivity.class);
					intent.putExtra("cameraid", this.cameraId);
					intent.putExtra("KEY_USER", userName);
					intent.putExtra("KEY_PWD", password);
					
					// Once the length check has passed, both of these guards always hold.
					if(dataArray.length>0){
						intent.putExtra("DEVICE_ID",dataArray[0]);
					}
					if(dataArray.length>1){
						intent.putExtra("DEVICE_TYPE",dataArray[1]);
					}
					
					startActivity(intent);
				}
			} else {
				Toast.makeText(this,"请输入设备ID", Toast.LENGTH_SHORT).show();
			}
		} else if (source.getId() == R.id.alarm_device_scan) {
			startScan();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_device_config);
		
		bindViews();
		
		setListeners();
		
		Intent intent = this.getIntent();
		cameraId = intent.getStringExtra("cameraid");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		
		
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
