/*
 * Shows a camera's SD card state and recording options and lets the user save them or start a
 * format. onCreate registers this activity as the SD card callback, shows a spinner, posts a
 * 3-second timeout and requests the recording parameters. onSettingsReceived stores the reply in
 * the shared RecordSettings and sends code 2 to the handler, and onResult forwards result codes
 * for this device. Check boxes edit the same RecordSettings, and the save button validates the
 * record time before sending it with every day slot at -1. The format button only opens a
 * confirmation dialog whose OK listener gets this activity.
 */
package ycws.client.main.alarmhosSetting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import object.p2pipcam.bean.RecordSettings;
import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.galterio.client.SdCardCallback;
import galterio.client.utils.AppConfig;

import com.umeng.analytics.MobclickAgent;

public class AlarmHostSettingSDCardActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SdCardCallback{

	TextView totalText= null;
	TextView usedText= null;
	TextView freeText= null;
	private Button formatButton= null;
	CheckBox coverCheckBox= null;
	EditText sizeEditText= null;
	CheckBox enableCheckBox= null;
	private Button backButton= null;
	private Button saveButton= null;
	
	/**
	 * Timeout delay in milliseconds, used by onCreate and requestInfo.
	 */
	private final int delayMillis= 3000;
	String cameraId= null;
	private ProgressDialog progressDialog= null;
	boolean loading= false;
	RecordSettings recordSettings;
	private final int stateIdle= 0;
	private final int stateOk= 1;
	private final int stateBusy= 2;
	private final int stateError= 3;
	
	/**
	 * timeoutTask must be removed from this same handler, as onDestroy does.
	 */
	Handler handler= new SdCardHandler(this);
	private Runnable timeoutTask= new SdCardTimeoutTask(this);

	/**
	 * Starts a fresh 3000 ms timeout and asks again for the parameters. Calling it while an
	 * earlier timeout is pending leaves both posted, though removeCallbacks in onDestroy clears
	 * them all.
	 */
	final void requestInfo() {
		this.handler.postDelayed(this.timeoutTask, this.delayMillis);
		// request the SD card recording parameters
		NativeCaller.PPPPGetSystemParams(this.cameraId, BridgeService.PARAM_TYPE_RECORD_SD);
	}

	/**
	 * Dismisses any dialog already shown first, so the field holds at most one spinner and earlier
	 * ones are not left open.
	 */
	final void showProgress() {
		this.dismissProgress();
		this.progressDialog= new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(getString(R.string.pleasewait));
		this.progressDialog.show();
	}

	/**
	 * Null-safe and clears the field, so it may be called any number of times, including from
	 * onDestroy when nothing is shown.
	 */
	final void dismissProgress() {
		if(this.progressDialog!= null) {
			this.progressDialog.dismiss();
			this.progressDialog= null;
		}
	}
	
	private void readCameraId() {
		Intent intent= this.getIntent();
		this.cameraId= intent.getStringExtra("cameraid");
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		this.coverCheckBox.setOnCheckedChangeListener(this);
		this.enableCheckBox.setOnCheckedChangeListener(this);
		this.formatButton.setOnClickListener(this);
		this.sizeEditText.addTextChangedListener(new SdCardSizeTextWatcher(this));
	}

	private void bindViews(){
		this.totalText= (TextView)findViewById(R.id.totalText);
		this.usedText= (TextView)findViewById(R.id.usedText);
		this.freeText= (TextView)findViewById(R.id.freeText);
		
		this.formatButton= (Button)findViewById(R.id.formatButton);
		this.coverCheckBox= (CheckBox)findViewById(R.id.coverCheckBox);
		this.sizeEditText= (EditText)findViewById(R.id.sizeEditText);
		this.enableCheckBox= (CheckBox)findViewById(R.id.enableCheckBox);
		
		this.backButton= (Button)findViewById(R.id.backButton);
		this.saveButton= (Button)findViewById(R.id.saveButton);

		if (AppConfig.alternateSkin) {
			LinearLayout titleLayout = (LinearLayout)findViewById(R.id.titleLayout);
			titleLayout.setBackgroundResource(R.drawable.bg_title_2);
			RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.statusLayout);
			statusLayout.setBackgroundResource(R.drawable.bg_statustitle_2);
		}
	}

	private void saveRecordSettings() {
		int time= this.recordSettings.getRecordTime();
		// Only record times from 5 to 120 are sent; 4 or 121 just show record_setting_wrong.
		if(time> 120 || time< 5) {
			this.showMessage(R.string.record_setting_wrong);
		} else {
			// Every day slot, flag, start and end alike, goes as -1, while the first five values
			// come from recordSettings.
			NativeCaller.PPPPSDRecordSetting(this.cameraId, this.recordSettings.getCover(), this.recordSettings.getRecordTime(), this.recordSettings.getSize(), this.recordSettings.getEnable(), -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
		}
	}
	
	/**
	 * The title is the confirm text plus the bell label, or the camera label with a colour icon
	 * under the alternate skin. The format itself is left to FormatConfirmListener; Cancel has no
	 * listener and just closes the dialog.
	 */
	public void showFormatDialog(final Context context) {
		AlertDialog.Builder builder= new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.alert);
		builder.setTitle(getResources().getString(R.string.format_confirm_title)+ getResources().getString(R.string.bell));
		if (AppConfig.alternateSkin) {
			builder.setIcon(R.drawable.bell_colour);
			builder.setTitle(getResources().getString(R.string.format_confirm_title)+ getResources().getString(R.string.camera));
		}
		builder.setPositiveButton(R.string.ok, new FormatConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	@Override
	public void onResult(String did, int paramType, int result) {
		Log.d("tag", "result:"+result+" paramType:"+paramType);
		// Result codes for other devices are dropped; the handler decides what each code means.
		if(this.cameraId.equals(did)) {
			handler.sendEmptyMessage(result);
		}
	}
	
	@Override
	public void onSettingsReceived(String did, int cover, int recordTime, int size, int enable,
			int sunday, int sundayStart, int sundayEnd,
			int monday, int mondayStart, int mondayEnd,
			int tuesday, int tuesdayStart, int tuesdayEnd,
			int wednesday, int wednesdayStart, int wednesdayEnd,
			int thursday, int thursdayStart, int thursdayEnd,
			int friday, int fridayStart, int fridayEnd,
			int saturday, int saturdayStart, int saturdayEnd,
			int status, int sdTotal, int sdFree){
		
		Log.d("tag", "sdtotal:" +sdTotal);
		// Day arguments are ignored here; only the scalar and SD card figures are stored before
		// code 2 goes to the handler.
		this.recordSettings.setDid(did);
		this.recordSettings.setCover(cover);
		this.recordSettings.setRecordTime(recordTime);
		this.recordSettings.setSize(size);
		this.recordSettings.setEnable(enable);
		this.recordSettings.setStatus(status);
		this.recordSettings.setSdTotal(sdTotal);
		this.recordSettings.setSdFree(sdFree);
		this.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes 1 or 0 into recordSettings; nothing reaches the device until save.
		if(buttonView.getId()== R.id.coverCheckBox) {
			if(isChecked) {
				this.recordSettings.setCover(1);
			} else {
				this.recordSettings.setCover(0);
			}
		} else if(buttonView.getId()== R.id.enableCheckBox) {
			if(isChecked) {
				this.recordSettings.setEnable(1);
			} else {
				this.recordSettings.setEnable(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()== R.id.backButton) {
			this.finish();
		} else if(v.getId()== R.id.saveButton) {
			this.saveRecordSettings();	
		}else if(v.getId()== R.id.formatButton) {
			// Opens only the confirmation dialog; formatting waits for its OK button.
			this.showFormatDialog(AlarmHostSettingSDCardActivity.this);
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.readCameraId();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sdcard_setting);
		
		this.recordSettings= new RecordSettings();
		// The timeout is posted here directly rather than through requestInfo, before the request
		// below is sent.
		this.handler.postDelayed(timeoutTask, this.delayMillis);

		this.bindViews();
		this.bindListeners();
		// The spinner comes after bindViews; showProgress replaces any earlier dialog.
		this.showProgress();
		// Focus goes to the format button at start.
		this.formatButton.setFocusable(true);
		this.formatButton.setFocusableInTouchMode(true);
		this.formatButton.requestFocus();
		
		// Registered before the request so the replies are delivered to this activity.
		BridgeService.setSDCardInterface(this);
		// request the SD card recording parameters
		NativeCaller.PPPPGetSystemParams(this.cameraId, BridgeService.PARAM_TYPE_RECORD_SD);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters first, then cancels any pending timeouts and closes the spinner if one is
		// open.
		BridgeService.setSDCardInterface(null);
		this.handler.removeCallbacks(this.timeoutTask);
		this.dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Slide-out transition on every pause; analytics pause and resume are reported in pairs.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
