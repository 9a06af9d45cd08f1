/*
 * Screen for infrared learning on the camera named by the cameraid extra, with the account taken
 * from KEY_USER and KEY_PWD. onCreate wires the back, learn and delete buttons to onClick. onClick
 * finishes the activity on back and otherwise opens a confirmation AlertDialog. Only the OK button
 * of each dialog carries a listener, a LearnConfirmListener or a DeleteConfirmListener built with
 * this activity; Cancel just closes the dialog.
 */
package ycws.client.main.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

import galterio.client.utils.LayoutUtils;

public class AlarmHostSettingInfraredActivity extends BaseActivity
  implements View.OnClickListener
{
  private Button backButton;
  private Button learnButton;
  private Button deleteButton;
  private String userName;
  private String password;
  /**
   * Package-private, unlike the other fields, so classes in this package can read it directly.
   */
  String cameraId;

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
    setContentView(R.layout.activity_infrared_learn);
    Intent intent = getIntent();
    this.cameraId = intent.getStringExtra("cameraid");
    this.userName = intent.getStringExtra("KEY_USER");
    this.password = intent.getStringExtra("KEY_PWD");

    this.backButton = (Button)findViewById(R.id.infrared_back);
    this.learnButton = (Button)findViewById(R.id.infrared_learn_btn);
    this.deleteButton = (Button)findViewById(R.id.infrared_delete_btn);
    this.backButton.setOnClickListener(this);
    this.learnButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    // The title view here has the id title_bar, and it is restyled only when
    // LayoutUtils.useCustomBackground() returns true.
    if (LayoutUtils.useCustomBackground()) {
      findViewById(R.id.main_layout).setBackgroundResource(R.drawable.custom_bg);
      findViewById(R.id.title_bar).setBackgroundResource(R.drawable.custom_title_bg);
    }
  }

  @Override
  public void onClick(View v) {
    // A view whose id matches none of the three buttons falls through with no action.
    if (v.getId() == R.id.infrared_back) {
      finish();
    }
    else if (v.getId() == R.id.infrared_learn_btn) {
      showLearnDialog(this);
    } else if (v.getId() == R.id.infrared_delete_btn)
      showDeleteDialog(this);
  }

  /**
   * The context parameter gives the dialog its window and theme, while the OK listener always
   * receives this activity.
   */
  private void showLearnDialog(Context context)
  {
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setMessage(getResources().getString(R.string.infrared_learn_confirm));

    b.setPositiveButton(R.string.text_alert_ok, new LearnConfirmListener(this));

    // A null listener makes Cancel simply dismiss the dialog.
    b.setNegativeButton(R.string.text_alert_cancel, null);

    b.show();
  }
  private void showDeleteDialog(Context context) {
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setMessage(getResources().getString(R.string.infrared_delete_confirm));

    b.setPositiveButton(R.string.text_alert_ok, new DeleteConfirmListener(this));

    b.setNegativeButton(R.string.text_alert_cancel, null);

    b.show();
  }
}
