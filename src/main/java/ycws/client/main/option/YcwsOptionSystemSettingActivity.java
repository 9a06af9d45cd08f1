package ycws.client.main.option;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.http.HttpResultListener;

import galterio.client.utils.LayoutUtils;

/**
 * System settings screen; its only working action is the back button.
 */
public class YcwsOptionSystemSettingActivity extends BaseActivity
  implements View.OnClickListener, HttpResultListener
{
  private String userName;
  private String password;
  private LinearLayout settingsLayout = null;
  private Button backButton;
  private ProgressDialog progressDialog = null;

  private Handler handler = new SettingHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(2130903170);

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
    this.settingsLayout = ((LinearLayout)findViewById(2131297044));
    this.backButton = ((Button)findViewById(2131296365));

    if (LayoutUtils.useCustomBackground()) {
      ((LinearLayout)findViewById(2131296273)).setBackgroundResource(2130837598);
      ((RelativeLayout)findViewById(2131296274)).setBackgroundResource(2130837601);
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
    if (v.getId() != 2131297044 && v.getId() == 2131296365)
    {
      finish();
    }
  }

  /**
   * Safe to call more than once: it clears the field after cancelling, so later calls do nothing.
   */
  final void dismissProgress() {
    if (this.progressDialog != null) {
      this.progressDialog.cancel();
      this.progressDialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    // Closes any dialog still showing before the activity is torn down.
    dismissProgress();
    super.onDestroy();
  }

  @Override
  public void onHttpResult(int resultType, String result, int requestType)
  {
    // May be called off the UI thread, so the result is passed to the handler as a message instead
    // of being handled here.
    Message message = this.handler.obtainMessage(resultType, 0, 0, result);
    this.handler.sendMessage(message);
  }
}
