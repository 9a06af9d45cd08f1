/*
 * Lists the devices of an account. onCreate reads the user, password and device id extras, binds a
 * DeviceListAdapter to the list view and calls refreshDeviceList. refreshDeviceList clears the
 * adapter, shows a LoadingDialog and starts a DeviceListLoader on a new thread. Results arrive
 * through onHttpResult, which wraps each one in a Message for a DeviceListHandler instead of
 * touching views directly. parseDeviceList turns a JSON reply into adapter rows and reveals the
 * empty-state text when the reply has no devices.
 */
package ycws.client.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galterio.client.utils.LayoutUtils;
import ycws.client.ui.LoadingDialog;

public class YcwsMoreDeviceListActivity extends BaseActivity
  implements HttpResultListener
{
  private Button actionButton;
  private TextView emptyText;
  private ListView deviceListView;
  private Context appContext;
  DeviceListAdapter deviceAdapter;
  String userName;
  String password;
  String deviceId;
  LoadingDialog loadingDialog = null;
  /**
   * Built during field initialization, so it is tied to the thread that constructs the activity;
   * onHttpResult posts every result here.
   */
  private Handler handler = new DeviceListHandler(this);

  @Override
  protected void onPause() { super.onPause(); com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_more_device_list);
    Intent intent = getIntent();
    this.userName = intent.getStringExtra("KEY_USER");
    this.password = intent.getStringExtra("KEY_PWD");
    this.deviceId = intent.getStringExtra("DID");

    this.appContext = this;

    this.actionButton = (Button)findViewById(R.id.device_list_action_btn);
    this.actionButton.setOnClickListener(new ButtonClickListener(this));

    this.emptyText = (TextView)findViewById(R.id.device_list_empty);

    this.deviceListView = (ListView)findViewById(R.id.device_list_view);

    this.deviceAdapter = new DeviceListAdapter(this, this);
    this.deviceListView.setAdapter(this.deviceAdapter);

    // Runs only after the adapter is attached, because refreshDeviceList begins by clearing that
    // adapter.
    refreshDeviceList();

    if (LayoutUtils.useCustomBackground()) {
      findViewById(R.id.main_layout).setBackgroundResource(R.drawable.custom_bg);
      findViewById(R.id.title_layout).setBackgroundResource(R.drawable.custom_title_bg);
    }
  }
  /**
   * Expects an object whose "device_list" array holds objects with id, name, type, is_online and
   * alarm_host_id, and turns each one into an adapter row with a final argument of 0. A null
   * result is ignored. A missing key or a non-numeric is_online throws a JSONException, which is
   * printed, and rows already added stay in place.
   */
  protected void parseDeviceList(String result) {
    if (result == null) { return;
    }
    try
    {
      JSONObject jsonObject = new JSONObject(result);
      JSONArray jsonArray = jsonObject.getJSONArray("device_list");

      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject item = (JSONObject)jsonArray.opt(i);
        String deviceDBId = item.getString("id");
        String deviceName = item.getString("name");
        String deviceType = item.getString("type");
        int status = item.getInt("is_online");
        String deviceHostId = item.getString("alarm_host_id");

        this.deviceAdapter.addDevice(deviceName, deviceDBId, deviceType, deviceHostId, status, 0);
      }

      // Only an empty array shows the empty text; a null result or a parse error leaves its
      // visibility unchanged.
      if (jsonArray.length() == 0)
        this.emptyText.setVisibility(View.VISIBLE);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Cancels any earlier dialog before creating a new one, so the field never tracks more than one
   * loading dialog.
   */
  private void refreshDeviceList() {
    this.deviceAdapter.clearDevices();
    if (this.loadingDialog != null) {
      this.loadingDialog.cancel();
      this.loadingDialog = null;
    }
    this.loadingDialog = new LoadingDialog(this);
    this.loadingDialog.show();
    // Each refresh starts a separate thread and hands the loader this activity.
    new Thread(new DeviceListLoader(this)).start();
  }

  @Override
  public void onHttpResult(int resultType, String result, int arg)
  {
    // resultType becomes the message's what and result its obj; arg is not passed on.
    Message message = this.handler.obtainMessage(resultType, 0, 0, result);
    this.handler.sendMessage(message);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
