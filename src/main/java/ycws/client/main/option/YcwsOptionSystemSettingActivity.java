/*
 * Settings screen for the account given by the KEY_USER and KEY_PWD extras. onCreate must call
 * initViews before setListeners, because the listeners are attached to the views that initViews
 * looks up. HTTP results arriving through onHttpResult are forwarded as Messages to a
 * SettingHandler. onDestroy cancels any progress dialog still held.
 */
package ycws.client.main.option;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpResultListener;

import galterio.client.utils.LayoutUtils;

public class YcwsOptionSystemSettingActivity extends BaseActivity
  implements View.OnClickListener, HttpResultListener
{
  private String userName;
  private String password;
  private LinearLayout settingsLayout = null;
  private Button backButton;
  private ProgressDialog progressDialog = null;

  /**
   * Built during field initialization, so it is tied to the thread that constructs the activity;
   * onHttpResult posts every result here.
   */
  private Handler handler = new SettingHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_option_system_setting);

    Intent intent = getIntent();
    this.userName = intent.getStringExtra("KEY_USER");
    this.password = intent.getStringExtra("KEY_PWD");

    initViews();
    setListeners();
  }

  private void setListeners() {
    this.settingsLayout.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
  }

  private void initViews() {
    this.settingsLayout = (LinearLayout)findViewById(R.id.system_settings_layout);
    this.backButton = (Button)findViewById(R.id.system_setting_back);

    // The layout's own backgrounds are replaced only when LayoutUtils.useCustomBackground()
    // returns true.
    if (LayoutUtils.useCustomBackground()) {
      findViewById(R.id.main_layout).setBackgroundResource(R.drawable.custom_bg);
      findViewById(R.id.title_layout).setBackgroundResource(R.drawable.custom_title_bg);
    }
  }

  @Override
  protected void onPause() {
    super.onPause(); com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
  }

  @Override
  public void onClick(View v) {
    // the settings row has no action; only the back button reacts
    if (v.getId() != R.id.system_settings_layout && v.getId() == R.id.system_setting_back)
    {
      finish();
    }
  }

  /**
   * Cancels the dialog and clears the field, so a second call, or a call with no dialog, does
   * nothing. Package-private and final; onDestroy runs it before the superclass teardown.
   */
  final void dismissProgress() {
    if (this.progressDialog != null) {
      this.progressDialog.cancel();
      this.progressDialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    dismissProgress();
    super.onDestroy();
  }

  @Override
  public void onHttpResult(int resultType, String result, int code)
  {
    // resultType becomes the message's what and result its obj; code is not passed on.
    Message message = this.handler.obtainMessage(resultType, 0, 0, result);
    this.handler.sendMessage(message);
  }
}
