/*
 * Asks the user to confirm a factory reset of a device. The camera id, user name and password come
 * from intent extras. The restore button opens a confirm dialog: its OK button uses a
 * ConfirmClickListener built with this activity, and Cancel only dismisses it. Device messages
 * arrive through onMessage and are passed on to a RestoreHandler.
 */
package object.remotesecurity.client.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;

public class RestoreFactoryActivity extends BaseActivity implements
		OnClickListener,DeviceCallback {

	private Button backButton;
	private Button restoreButton;

	/**
	 * These fields are package-private and are set in onCreate from the extras.
	 */
	String cameraId;
	String userName;
	String password;

	private void showConfirmDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(R.string.text_confirm_restore_factory_setting);
		dialog.setPositiveButton(R.string.text_alert_ok, new ConfirmClickListener(
                this));
		dialog.setNegativeButton(R.string.text_alert_cancel, null);
		dialog.show();
	}

	
	/**
	 * Created when the activity is constructed, so onMessage can post to it as soon as the
	 * activity exists.
	 */
	private Handler handler =new RestoreHandler(this);

	// Forwards the device message to the UI thread
	@Override
	public void onMessage(int code, String message, int n) {
		// The code becomes the message's what field and the text its obj. Both int arguments are
		// 0, and n is not forwarded. sendMessage queues the message on the handler's looper
		// instead of handling it in this call.
		Message msg = handler.obtainMessage(code, 0, 0, message);
		handler.sendMessage(msg);
	}
	
	
	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.back_button) {
			this.finish();
		} else if (source.getId() == R.id.restore_button_restore_factory_setting) {
			showConfirmDialog(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.restore_factory_setting);

		Intent intent = this.getIntent();
		cameraId = intent.getStringExtra("cameraid");
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		
		backButton = (Button) findViewById(R.id.back_button);
		restoreButton = (Button) findViewById(R.id.restore_button_restore_factory_setting);

		backButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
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
