/*
 * Lets the user switch the account's security lock mode on the server. onCreate takes the user
 * name and password from the intent, wires three mode buttons and loads a bundled help page into a
 * web view. Each mode button calls sendLockMode, which shows a progress dialog the user cannot
 * cancel and runs LockModeTask on a new thread. The server's reply comes in through onHttpResult
 * and is posted to the handler; parseLockMode stores the returned mode with LayoutUtils and shows
 * its label, and dismissProgress cancels and forgets the current dialog.
 */
package object.remotesecurity.client.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import galterio.client.utils.LayoutUtils;

public class SecurityModeSettingActivity extends BaseActivity implements
		OnClickListener, HttpResultListener {

	private Button backButton;
	TextView lockModeText;
	private Button autoLockButton;
	private Button lockButton;
	private Button unlockButton;
	private String userName;
	private String password;
	private String lockMode;
	
	private ProgressDialog progressDialog = null;

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.security_mode_activity);

		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");
		
		// The saved mode is read here; the initial text always shows the service label.
		lockMode = LayoutUtils.getLockMode(this);

		backButton = (Button) findViewById(R.id.security_back_btn);
		autoLockButton = (Button) findViewById(R.id.btn_autolock);
		lockButton = (Button) findViewById(R.id.btn_lock);
		unlockButton = (Button) findViewById(R.id.btn_unlock);
		lockModeText = (TextView) findViewById(R.id.lock_mode_text_view);
		
		lockModeText.setText(this.getResources().getString(R.string.lockmode_item_header)+this.getResources().getString(R.string.lockmode_item_service));

		backButton.setOnClickListener(this);
		autoLockButton.setOnClickListener(this);
		lockButton.setOnClickListener(this);
		unlockButton.setOnClickListener(this);
		
		WebView webView = (WebView)findViewById(R.id.help_webview);
		webView.loadUrl("file:///android_asset/security_mode_setting_help.html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.security_back_btn) {
			finish();
		} else if (v.getId() == R.id.btn_autolock) {
			// The three buttons differ only in the mode code sent; the label shown afterwards
			// comes from the server's reply, not from the tap.
			sendLockMode("USER_AUTOLOCK_MODE");
			
		} else if (v.getId() == R.id.btn_lock) {
			sendLockMode("USER_LOCK_MODE");
			
		}else if (v.getId() == R.id.btn_unlock) {
			sendLockMode("USER_UNLOCK_MODE");
		
		}
	}

	/**
	 * Sends the mode to the server on a worker thread; the dialog stays up until the answer.
	 */
	private void sendLockMode(String mode) {
		// A dialog left from an earlier request is cancelled first so only one is shown.
		dismissProgress();
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.pop_title_waiting),
				getResources().getString(R.string.loading), true, false);
		new Thread(new LockModeTask(this, userName, password, mode)).start();
	}

	final void dismissProgress(){
		// remove progress
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
	}
	
	 private Handler handler = new LockModeHandler(this);
	 
	 final void parseLockMode(String jsonString) {
			JSONObject json = null;
			try {
				json = new JSONObject(jsonString);

				// Bad JSON or a reply without lock_mode throws before anything is saved, leaving
				// both the stored mode and the text unchanged.
				String mode = json.getString("lock_mode");
				// Stored before the text changes, so later reads through LayoutUtils.getLockMode
				// see the server's value.
				LayoutUtils.saveLockMode(this, mode);
				lockModeText.setText(this.getResources().getString(R.string.lockmode_item_header)+this.lockModeLabel(mode));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	 
	 private String lockModeLabel(String lockMode){
			
			// Null and any unrecognised code keep this default label; for example USER_LOCK_MODE
			// picks the second label, while an empty string keeps the default.
			String mode = "未知";
			
			if (lockMode != null) {
				if (lockMode.equals("USER_AUTOLOCK_MODE")) {
					mode = "自动防盗模式";
				}else if (lockMode.equals("USER_LOCK_MODE")) {
					mode = "开启防盗模式";
				} else if (lockMode.equals("USER_UNLOCK_MODE")) {
					mode = "关闭防盗模式";
				}
			}
			
			return mode;
		}
	 
	 @Override
		public void onHttpResult(int id, String result, int resultCode) {
				
				// The request id becomes what and the reply text obj, so the handler can tell
				// which request answered.
				Message msg = handler.obtainMessage(id,0,0,result);
				
				handler.sendMessage(msg);
				
	}
}
