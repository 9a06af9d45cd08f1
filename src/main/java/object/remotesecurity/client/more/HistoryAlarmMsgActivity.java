/*
 * Lists past alarm messages fetched from the server for the user name and password passed in the
 * intent. onCreate and the refresh button both call loadAlarms, which empties the list, shows a
 * progress dialog and starts AlarmLoader on a new thread. Replies arrive through onHttpResult,
 * which posts them to alarmHandler, and parseAlarms turns a JSON reply into AlarmMessage rows
 * added to alarmAdapter.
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
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import object.p2pipcam.bean.AlarmMessage;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpResultListener;
import object.remotesecurity.client.more.adapter.AlarmAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAlarmMsgActivity extends BaseActivity implements
		OnClickListener, HttpResultListener {

	private Button closeButton;
	private Button refreshButton;
	private ListView alarmList;
	String userName;
	String password;
	ProgressDialog progressDialog = null;
	AlarmAdapter alarmAdapter;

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

		setContentView(R.layout.alarm_layout);

		Intent intent = getIntent();
		userName = intent.getStringExtra("KEY_USER");
		password = intent.getStringExtra("KEY_PWD");

		closeButton = (Button) findViewById(R.id.close_btn);
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		alarmList = (ListView) findViewById(R.id.message_list_view);
		alarmAdapter = new AlarmAdapter(HistoryAlarmMsgActivity.this);
		alarmList.setAdapter(alarmAdapter);

		closeButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		loadAlarms();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_btn) {
			finish();
		} else if (v.getId() == R.id.refresh_btn) {
			loadAlarms();
		}
	}

	private void loadAlarms() {
		alarmAdapter.clear();
		// An earlier dialog is cancelled first so repeated refreshes leave only one on screen; the
		// new one cannot be dismissed by the user.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		progressDialog = ProgressDialog.show(HistoryAlarmMsgActivity.this,
				getResources().getString(R.string.pop_title_waiting),
				getResources().getString(R.string.alarm_history_retrieve), true,
				false);

		new Thread(new AlarmLoader(HistoryAlarmMsgActivity.this)).start();
	}

	final void parseAlarms(String jsonString) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(jsonString);

			// Expects an object whose alarm_list array holds objects with title and alarm_time
			// strings.
			JSONArray jarray = jobj.getJSONArray("alarm_list");
			
			// A missing key throws and ends the loop: if the second of three entries lacks title,
			// only the first row is added.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jsonObject = (JSONObject)jarray.opt(i);
				String title = jsonObject.getString("title");
				String alarmTime = jsonObject.getString("alarm_time");

				AlarmMessage msg = new AlarmMessage();

				msg.setAlarmTime(alarmTime);
				msg.setTitle(title);

				alarmAdapter.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	 private Handler alarmHandler = new AlarmMsgHandler(this);
	    
		@Override
		public void onHttpResult(int id, String result, int resultCode) {
			// The request id becomes what and the reply text obj, so the JSON is handled by the
			// handler rather than inside this callback.
			Message msg = alarmHandler.obtainMessage(id,0,0,result);
			alarmHandler.sendMessage(msg);
		}
}
