/*
 * Displays the stored alarm log entries of one camera, named by intent extras, and trims that
 * camera's log in the database while reading it. onCreate binds the views and creates the database
 * helper and adapter, then reads the extras, which loads the logs. onNewIntent repeats the read
 * for a new intent. After the first load, the list or the empty text is shown depending on the
 * adapter count. Leaving the screen cancels notification id 0.
 */
package object.remotesecurity.client;

import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import object.p2pipcam.adapter.AlarmLogAdapter;
import object.p2pipcam.bean.AlarmLogItem;

import galterio.client.utils.AlarmDbHelper;

public class AlarmLogActivity extends BaseActivity implements OnClickListener {

	private Button backButton;
	private ListView logListView;
	private AlarmLogAdapter adapter;

	private AlarmDbHelper dbHelper = null;
	private TextView emptyView;
	private String cameraId;
	private String cameraName;

	/**
	 * Must run after the adapter and database helper exist, because loading uses both; cameraName
	 * is copied into every item shown.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
		
		loadAlarmLogs();
	}

	// Shows the first 30 logs and deletes the remaining ones from the database
	private void loadAlarmLogs() {
		// Cleared first so a reload from onNewIntent replaces the previous entries instead of
		// appending to them. When the cursor is null the list stays empty and no change
		// notification is sent.
		adapter.clear();
		Cursor cursor = dbHelper.queryAlarmLogs(cameraId);
		if (cursor != null) {
			int count = 0;
			while (cursor.moveToNext()) {
				count++;
				// Rows past the thirtieth are removed as they are read: with 32 rows, rows 1 to 30
				// are shown and rows 31 and 32 each cause one delete call, logging 1 and then 2.
				if (count <= 30) {
					String createTime = cursor.getString(cursor
							.getColumnIndex("createtime"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					Log.d("tag", "createTime:"+createTime);
					AlarmLogItem alarmLog = new AlarmLogItem();
					alarmLog.setContent(content);
					alarmLog.setCreateTime(createTime);
					alarmLog.setCameraName(cameraName);

					adapter.add(alarmLog);
				} else {
					String createTime = cursor.getString(cursor
							.getColumnIndex("createtime"));
					cursor.getString(cursor.getColumnIndex("content"));
					
					// Each call deletes one row, the camera's oldest with that creation time.
					dbHelper.deleteAlarmLog(cameraId, createTime);

					Log.d("tag", "删除多余的报警日志："+(count-30));
				}
			}
			cursor.close();
			// Notified once, after all rows have been added, rather than once per row.
			adapter.notifyDataSetChanged();
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		logListView = (ListView) findViewById(R.id.alarm_log_list);
		emptyView = (TextView) findViewById(R.id.alarm_log_null);
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.btn_back:
			this.finish();
			// The slide animation is set right after finish so it applies to this screen's exit.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_log);

		bindViews();
		setListeners();

		dbHelper = AlarmDbHelper.getInstance(this);
		adapter = new AlarmLogAdapter(this);
		logListView.setAdapter(adapter);

		readIntentExtras();

		// Visibility is decided only here, after the load that onCreate triggers.
		if (adapter.getCount() > 0) {
			logListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			logListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter = null;

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification id 0 is cancelled whenever this screen is destroyed, so any notification
		// posted under that id disappears once the log has been left.
		nm.cancel(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntentExtras();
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
