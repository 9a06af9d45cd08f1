/*
 * Shows and edits a camera's SD card recording settings: overwrite flag, record time, size, enable
 * switch and a weekday selection. On creation it shows a spinner, posts a 3-second timeout,
 * registers itself as the SD card callback and asks the device for its recording parameters. The
 * reply arrives in onSettingsReceived, which fills the shared RecordSettings and the seven day
 * flags before signalling the handler. Check boxes write into the same RecordSettings and day
 * buttons toggle the flags and repaint. The save button checks the record time and sends
 * everything back in one native call, and onDestroy undoes the registration and the timeout.
 */
package ycws.client.main.alarmhosSetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import ycws.client.ui.timepicker.NumericWheelAdapter;
import ycws.client.ui.timepicker.TimePickerView;

public class AlarmHostSettingRecordingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SdCardCallback{

	CheckBox coverCheckBox= null;
	EditText sizeEditText= null;
	CheckBox enableCheckBox= null;
	private Button backButton= null;
	private Button saveButton= null;

	/**
	 * Delay in milliseconds before timeoutTask runs; it is posted in onCreate and removed in
	 * onDestroy.
	 */
	private final int delayMillis= 3000;
	private String cameraId= null;
	ProgressDialog progressDialog= null;
	boolean loading= false;
	/**
	 * Working copy of the device settings, created in onCreate before any listener or reply can
	 * write to it. It is filled by onSettingsReceived and the check boxes and read by
	 * saveRecordSettings.
	 */
	RecordSettings recordSettings;
	private final int stateIdle= 0;
	private final int stateOk= 1;
	private final int stateError= 2;
	private TimePickerView hourPicker;
	private TimePickerView minutePicker;
	/**
	 * Start values for the wheels. They are parsed as ints and used directly as wheel indexes,
	 * which works because both adapters start at 0.
	 */
	private String defaultHour = "10";
	private String defaultMinute = "0";
	boolean pickerScrolling= false;
	boolean pickerChanged= false;
	private TextView summaryText= null;
	private Button mondayButton= null;
	private Button tuesdayButton= null;
	private Button wednesdayButton= null;
	private Button thursdayButton= null;
	private Button fridayButton= null;
	private Button saturdayButton= null;
	private Button sundayButton= null;
	/**
	 * One flag per weekday, true meaning selected. Set from the device reply, flipped by the day
	 * buttons, drawn by refreshDayButtons and sent as 1 or 0 by saveRecordSettings.
	 */
	private boolean mondayOn= false;
	private boolean tuesdayOn= false;
	private boolean wednesdayOn= false;
	private boolean thursdayOn= false;
	private boolean fridayOn= false;
	private boolean saturdayOn= false;
	private boolean sundayOn= false;

	/**
	 * timeoutTask is posted on this handler, so it must also be removed from this same handler.
	 */
	private Handler handler= new RecordingHandler(this);
	private Runnable timeoutTask= new TimeoutTask(this);
	
	/**
	 * Device id from the launching intent's cameraid extra; every request goes to this id and
	 * callbacks for other ids are dropped.
	 */
	private void readCameraId() {
		Intent intent= this.getIntent();
		this.cameraId= intent.getStringExtra("cameraid");
	}

	/**
	 * Needs bindViews to have run first, since every view used here is found there. All seven day
	 * buttons share this activity's onClick.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		coverCheckBox.setOnCheckedChangeListener(this);
		enableCheckBox.setOnCheckedChangeListener(this);
		sizeEditText.addTextChangedListener(new SizeTextWatcher(this));
		mondayButton.setOnClickListener(this);
		tuesdayButton.setOnClickListener(this);
		wednesdayButton.setOnClickListener(this);
		thursdayButton.setOnClickListener(this);
		fridayButton.setOnClickListener(this);
		saturdayButton.setOnClickListener(this);
		sundayButton.setOnClickListener(this);
	}

	private void bindViews(){
		this.coverCheckBox= (CheckBox)findViewById(R.id.recordCoverCheckBox);
		this.sizeEditText= (EditText)findViewById(R.id.sizeEditText);
		this.enableCheckBox= (CheckBox)findViewById(R.id.enableCheckBox);
		

		this.backButton= (Button)findViewById(R.id.backButton);
		this.saveButton= (Button)findViewById(R.id.recordSaveButton);
		
		// Recording Start Time GUI settings start.
		this.hourPicker = (TimePickerView)findViewById(R.id.alert_time_hour);
		// Hours 0 to 23; with a zero-based range the wheel index equals the hour.
		this.hourPicker.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		
		this.minutePicker = (TimePickerView)findViewById(R.id.alert_time_min);
		// Minutes 0 to 59 shown with two digits, so 5 reads as 05.
		this.minutePicker.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));

		// Cyclic wheels wrap, so scrolling past 23 comes back to 0.
		this.hourPicker.setCyclic(true);
		this.minutePicker.setCyclic(true);
		this.hourPicker.setCurrentItem(Integer.parseInt(defaultHour));
		this.minutePicker.setCurrentItem(Integer.parseInt(defaultMinute));
		// One instance of each listener serves both wheels, so any state a listener keeps covers
		// hour and minute together.
		PickerScrollListener scrollListener= new PickerScrollListener(this);

		hourPicker.addScrollListener(scrollListener);
		minutePicker.addScrollListener(scrollListener);

		PickerChangeListener changeListener= new PickerChangeListener(this);
		hourPicker.addChangeListener(changeListener);
		minutePicker.addChangeListener(changeListener);

		PickerFinishListener finishListener = new PickerFinishListener(this);
		hourPicker.addFinishListener(finishListener);
		minutePicker.addFinishListener(finishListener);
		// Recording Start Time GUI settings end.

		this.summaryText = (TextView)findViewById(R.id.signal_summary_text);
		this.mondayButton = (Button)findViewById(R.id.monday_button);
		this.tuesdayButton = (Button)findViewById(R.id.tuesday_button);
		this.wednesdayButton = (Button)findViewById(R.id.wednesday_button);
		this.thursdayButton = (Button)findViewById(R.id.thursday_button);
		this.fridayButton = (Button)findViewById(R.id.friday_button);
		this.saturdayButton = (Button)findViewById(R.id.saturday_button);
		this.sundayButton = (Button)findViewById(R.id.sunday_button);
	}

	/**
	 * Repaints each day button as selected (white on black) or not (black on light gray) and
	 * rebuilds the summary line. Days are visited Sunday first, and each selected name is followed
	 * by a comma. With Sunday and Friday on, the line is the repeat label followed by
	 * Sunday,Friday, in their localized names, keeping the trailing comma. With no day on, the
	 * label stands alone.
	 */
	final void refreshDayButtons() {
		StringBuffer result= new StringBuffer();
		if(this.sundayOn) {
			result.append(getResources().getString(R.string.sunday)).append(",");
			this.sundayButton.setTextColor(Color.WHITE);
			this.sundayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.sundayButton.setTextColor(Color.BLACK);
			this.sundayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.mondayOn) {
			result.append(getResources().getString(R.string.monday)).append(",");
			this.mondayButton.setTextColor(Color.WHITE);
			this.mondayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.mondayButton.setTextColor(Color.BLACK);
			this.mondayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.tuesdayOn) {
			result.append(getResources().getString(R.string.tuesday)).append(",");
			this.tuesdayButton.setTextColor(Color.WHITE);
			this.tuesdayButton.setBackgroundColor(Color.BLACK);

		} else {
			this.tuesdayButton.setTextColor(Color.BLACK);
			this.tuesdayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.wednesdayOn) {
			result.append(getResources().getString(R.string.wednesday)).append(",");
			this.wednesdayButton.setTextColor(Color.WHITE);
			this.wednesdayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.wednesdayButton.setTextColor(Color.BLACK);
			this.wednesdayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.thursdayOn) {
			result.append(getResources().getString(R.string.thursday)).append(",");
			this.thursdayButton.setTextColor(Color.WHITE);
			this.thursdayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.thursdayButton.setTextColor(Color.BLACK);
			this.thursdayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.fridayOn) {
			result.append(getResources().getString(R.string.friday)).append(",");
			this.fridayButton.setTextColor(Color.WHITE);
			this.fridayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.fridayButton.setTextColor(Color.BLACK);
			this.fridayButton.setBackgroundColor(Color.LTGRAY);
		}
		if(this.saturdayOn) {
			result.append(getResources().getString(R.string.saturday)).append(",");
			this.saturdayButton.setTextColor(Color.WHITE);
			this.saturdayButton.setBackgroundColor(Color.BLACK);
		} else {
			this.saturdayButton.setTextColor(Color.BLACK);
			this.saturdayButton.setBackgroundColor(Color.LTGRAY);
		}
		this.summaryText.setText(getResources ().getString(R.string.device_repeat_day_string) +result.toString());
	}

	/**
	 * Record time must be 5 to 120 inclusive. Outside that range only a message is shown and
	 * nothing is sent. Cover, record time, size, enable and each day's flag (Sunday to Saturday,
	 * 1 on, 0 off) carry values; each day's start and end go as -1.
	 */
	private void saveRecordSettings() {
		int time= this.recordSettings.getRecordTime();
		// Example: 4 or 121 only show the message, while 5 and 120 are sent.
		if(time> 120 || time< 5) {
			this.showMessage(R.string.record_setting_wrong);
		} else {
			System.out.println("==== set did="+this.cameraId+" cover="+this.recordSettings.getCover()+" time="+this.recordSettings.getRecordTime()+" size="+this.recordSettings.getSize()+" enable="+this.recordSettings.getEnable()+" status="+this.recordSettings.getStatus());
			// Argument order is device id, cover, time, size and enable. Then come three slots per
			// day from Sunday to Saturday: the flag, then start and end.
			NativeCaller.PPPPSDRecordSetting(this.cameraId, this.recordSettings.getCover(), this.recordSettings.getRecordTime(), this.recordSettings.getSize(), this.recordSettings.getEnable(),
					this.sundayOn ? 1 : 0, -1, -1, this.mondayOn ? 1 : 0, -1, -1, this.tuesdayOn ? 1 : 0, -1, -1, this.wednesdayOn ? 1 : 0, -1, -1, this.thursdayOn ? 1 : 0, -1, -1, this.fridayOn ? 1 : 0, -1, -1, this.saturdayOn ? 1 : 0, -1, -1);
		}
	}

	@Override
	public void onResult(String did, int paramType, int result) {
		Log.d("tag", "result:"+result+" paramType:"+paramType);
		// Replies for other devices are ignored; the result code itself becomes the handler's
		// message code, so its meaning is decided there.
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
			// Copies the scalar values into the shared RecordSettings; the per-day start and end
			// values are not stored.
			this.recordSettings.setDid(did);
			this.recordSettings.setCover(cover);
			this.recordSettings.setRecordTime(recordTime);
			this.recordSettings.setSize(size);
			this.recordSettings.setEnable(enable);
			this.recordSettings.setStatus(status);
			this.recordSettings.setSdTotal(sdTotal);
			this.recordSettings.setSdFree(sdFree);
			// Only 1 selects a day; 0, -1 or any other value clears it.
			if(sunday==1) {
				this.sundayOn = true;
			} else {
				this.sundayOn = false;
			}
			if(monday==1) {
				this.mondayOn = true;
			} else {
				this.mondayOn = false;
			}
			if(tuesday==1) {
				this.tuesdayOn = true;
			} else {
				this.tuesdayOn = false;
			}
			if(wednesday==1) {
				this.wednesdayOn = true;
			} else {
				this.wednesdayOn = false;
			}
			if(thursday==1) {
				this.thursdayOn = true;
			} else {
				this.thursdayOn = false;
			}
			if(friday==1) {
				this.fridayOn = true;
			} else {
				this.fridayOn = false;
			}
			if(saturday==1) {
				this.saturdayOn = true;
			} else {
				this.saturdayOn = false;
			}
			System.out.println("==== get did="+did+" cover="+cover+" time="+recordTime+" size="+size+" enable="+enable+" status="+status+" total="+sdTotal+" free="+sdFree);
			// Code 2 is queued only after every field and flag is set, so whatever the handler
			// runs sees the complete values.
			this.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked box maps to 1 and an unchecked one to 0 in RecordSettings; nothing reaches the
		// device until save.
		if(buttonView.getId()== R.id.recordCoverCheckBox) {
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
		// Every branch, back and save included, falls through to refreshDayButtons, so a day
		// toggle is drawn at once.
		if(v.getId()== R.id.backButton) {
			this.finish();
		} else if(v.getId()== R.id.recordSaveButton) {
			this.saveRecordSettings();	
		}else if(v.getId()== R.id.monday_button) {
			this.mondayOn = !this.mondayOn;
		}else if(v.getId()== R.id.tuesday_button) {
			this.tuesdayOn = !this.tuesdayOn;
		}else if(v.getId()== R.id.wednesday_button) {
			this.wednesdayOn = !this.wednesdayOn;
		}else if(v.getId()== R.id.thursday_button) {
			this.thursdayOn = !this.thursdayOn;
		}else if(v.getId()== R.id.friday_button) {
			this.fridayOn = !this.fridayOn;
		}else if(v.getId()== R.id.saturday_button) {
			this.saturdayOn = !this.saturdayOn;
		}else if(v.getId()== R.id.sunday_button) {
			this.sundayOn = !this.sundayOn;
		}
		this.refreshDayButtons();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.readCameraId();
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_recording_setting);
		
		// Within this class only onDestroy dismisses this spinner.
		progressDialog= new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.pleasewait));
		progressDialog.show();
		this.recordSettings= new RecordSettings();
		// The timeout starts before the request is sent; it runs after 3000 ms unless removed.
		this.handler.postDelayed(timeoutTask, this.delayMillis);

		// bindViews must precede bindListeners, which uses the views it finds.
		this.bindViews();
		this.bindListeners();

		// Registered before the request so the reply's onSettingsReceived and onResult reach this
		// activity.
		BridgeService.setSDCardInterface(this);
		// request the SD card recording parameters
		NativeCaller.PPPPGetSystemParams(this.cameraId, BridgeService.PARAM_TYPE_RECORD_SD);
		
		// Gives the hour wheel the initial focus.
		this.hourPicker.setFocusable(true);
		this.hourPicker.setFocusableInTouchMode(true);
		this.hourPicker.requestFocus();
		
		// The alternate skin swaps the title and status bar backgrounds.
		if (AppConfig.alternateSkin) {
			RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
			titleLayout.setBackgroundResource(R.drawable.bg_title_2);
			RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.statusLayout);
			statusLayout.setBackgroundResource(R.drawable.bg_statustitle_2);
		}  	
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters first so a late reply is not delivered here, then cancels the pending
		// timeout and closes the spinner.
		BridgeService.setSDCardInterface(null);
		this.handler.removeCallbacks(this.timeoutTask);
		this.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies the slide-out transition whenever the activity is paused.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		// Pause and resume are reported to the analytics library in pairs.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
