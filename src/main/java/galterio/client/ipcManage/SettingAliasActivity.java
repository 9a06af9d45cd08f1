/*
 * Edits the display name of one camera. readIntent takes the camera's id and name from the intent,
 * and findViews puts them into the alias field and the label, so readIntent has to run first. Save
 * calls NativeCaller.PPPPSetAlias with the id and cameraName and then starts SetAliasTask on a new
 * thread. Cancel finishes with the close animation.
 */
package galterio.client.ipcManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

public class SettingAliasActivity extends BaseActivity implements
		View.OnClickListener {
	String cameraId = null;
	String cameraName = null;
	private EditText aliasInput = null;
	private Button saveButton = null;
	private Button cancelButton = null;

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// AliasTextWatcher gets this activity and the id of the field it watches.
		aliasInput.addTextChangedListener(new AliasTextWatcher(this, R.id.input_alias));
	}

	private void readIntent() {
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
	}

	private void findViews() {
		aliasInput = (EditText) findViewById(R.id.input_alias);
		saveButton = (Button) findViewById(R.id.button_save);
		cancelButton = (Button) findViewById(R.id.button_cancel);

		aliasInput.setText(cameraName);
		((TextView) findViewById(R.id.textView1)).setText(cameraId);
	}

	private void saveAlias() {
		NativeCaller.PPPPSetAlias(cameraId, cameraName);
		// The native call runs on the UI thread before SetAliasTask starts on its own thread with
		// this activity.
		new Thread(new SetAliasTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_save) {
			saveAlias();
		} else if (v.getId() == R.id.button_cancel) {
			finish();
			overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Reading the intent needs no views, so it can come before setContentView; it must come
		// before findViews.
		readIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_alias);

		findViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The close animation is applied on every pause, not only after Cancel.
		overridePendingTransition(R.anim.close_enter, R.anim.close_exit);

		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
