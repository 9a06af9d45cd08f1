/*
 * Sends the chosen network name and a typed password to a camera as sound through XQuquerService.
 * onCreate shows the name and the help text, and warns when media volume is below maximum. The
 * send button shows a progress dialog and sends the data. The service is started in onStart and
 * stopped in onStop, so sending works only while the screen is visible. The no-argument a()
 * callback closes the progress dialog and shows a follow-up alert.
 */
package object.remotesecurity.client.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xququ.OfflineSDK.XQuquerService;

import object.p2pipcam.bean.WifiItem;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

import galterio.client.utils.WifiHelper;

public class YuyinSetActivity extends BaseActivity implements OnClickListener, com.xququ.OfflineSDK.c{
	/**
	 * Received as the WIFI_NAME extra from the scan screen; it is shown in the name text and
	 * embedded in the sent data.
	 */
	private String wifiName;
	private WifiHelper wifiHelper;
	private XQuquerService xquqService; //语音SDK工具类
	
	private Button backButton;
	private Button sendButton;
	
	/**
	 * This is HTML rendered with Html.fromHtml in onCreate, so line breaks use br tags and the
	 * word inside the font tag shows in red.
	 */
	private String helpText="1：确保输入的wifi密码是正确的；<br>2：确保手机媒体音量调成最大<br>3：靠近摄像头主机点击<font color='red'>发送</font>；<br>4：等待声音结束，摄像头主机wifi配置完成。";
	private ProgressDialog progressDialog;
	
	private void showAlert(Context context, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.text_alert_ok, new DismissClickListener(
                this));
		dialog.show();
	}
	
	// Sends the wifi name and password as sound
	private void sendWifiConfig() {
		TextView passwordView = (TextView) findViewById(R.id.wifi_password_yuyin);
		// The payload has the form WID:<name>,WP:<password>, built from the name extra and the
		// password field's text at the moment of sending.
		String wifiAndPassword = "WID:" + wifiName
				+ ",WP:"
				+ passwordView.getText().toString();
		// Encoded with the platform default charset. The fixed prefixes mean the array is never
		// empty, so the length check always passes and the data is sent on every call.
		byte[] wifiAndPasswordBytes = wifiAndPassword.getBytes();
		if (wifiAndPasswordBytes.length > 0) {
			xquqService.sendData(wifiAndPasswordBytes, 0.5f);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yuyin_config);

		Intent intent = this.getIntent();
		wifiName = intent.getStringExtra("WIFI_NAME");

		backButton = (Button) findViewById(R.id.back_button);
		
		TextView tv = (TextView) findViewById(R.id.yuyin_wifi_name);
		tv.setText("wifi名称：" + wifiName);
		sendButton = (Button) findViewById(R.id.yuyin_send_button);
		
		TextView wifiConfigTips = (TextView) findViewById(R.id.yuyin_config_tips);
		wifiConfigTips.setText(Html.fromHtml(helpText));
		
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		wifiHelper = new WifiHelper(this);
		WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
		WifiItem wifiItem = new WifiItem();
		wifiItem.setSsid(wifiInfo.getSSID());
		
		//初始化语音配置SDK
		xquqService = XQuquerService.getInstance();
		
		//判断媒体音量是否最大
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final int streamMaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int streamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// This is only a warning: the screen stays usable at a lower volume.
		if (streamVolume < streamMaxVolume) {
			showAlert(this,"当前手机音量不是最大，建议将手机音量调整到最大！");
		}
		// While this screen is in front, the hardware volume keys adjust the media stream, the
		// same stream the volume check reads.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void a(byte[] bytes) {
		//没有用
    }

	@Override
    public void a() {
    	//如果进度条在
    	if(progressDialog!=null){
    		// The dialog is cleared after cancelling so a later call finds nothing to close.
    		progressDialog.cancel();
    		progressDialog=null;
    	}
    	//弹出框提示wifi配置中，语音发送完成
		showAlert(this,"wifi语音发送完成，摄像机正在解析，请耐心等待几分钟。等到摄像机重启，并上下左右转动完成后，到激活摄像机界面，检查摄像机是否联网。");
    }
	
	@Override
	public void onClick(View source) {
		// Send opens an indeterminate progress dialog that cannot be cancelled, so it stays until
		// the no-argument callback or onStop closes it, and then sends the payload.
		if (source.getId() == R.id.back_button) {
			this.finish();
		}else if(source.getId() == R.id.yuyin_send_button){
			
			//进度条提示信息
			progressDialog=ProgressDialog.show(this, getResources().getString(R.string.wifi_config),"正在语音配置摄像头wifi，请耐心等待。。。",true,false);
			
			//发送wifi账号密码语音
			sendWifiConfig();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		xquqService.start(this);
	}
	
	
	@Override
	protected void onStop() {
		if(progressDialog!=null){
			progressDialog.cancel();
		}
		super.onStop();
		// The stop pairs with the start in onStart and comes after any open progress dialog has
		// been cancelled.
		xquqService.stop();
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
