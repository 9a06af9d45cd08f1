package ycws.client.main.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import object.remotesecurity.client.BaseActivity;

import galterio.client.utils.LayoutUtils;

/**
 * Infrared settings for the camera whose id arrives in the "cameraid" extra. Learn and delete each
 * ask for confirmation first.
 */
public class AlarmHostSettingInfraredActivity extends BaseActivity
  implements View.OnClickListener
{
  private Button backButton;
  private Button learnButton;
  private Button deleteButton;
  private String userName;
  private String password;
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
    requestWindowFeature(1);
    setContentView(2130903157);
    Intent intent = getIntent();
    this.cameraId = intent.getStringExtra("cameraid");
    this.userName = intent.getStringExtra("KEY_USER");
    this.password = intent.getStringExtra("KEY_PWD");

    this.backButton = ((Button)findViewById(2131296481));
    this.learnButton = ((Button)findViewById(2131296941));
    this.deleteButton = ((Button)findViewById(2131296942));
    this.backButton.setOnClickListener(this);
    this.learnButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    if (LayoutUtils.useCustomBackground()) {
      ((RelativeLayout)findViewById(2131296273)).setBackgroundResource(2130837598);
      ((RelativeLayout)findViewById(2131296286)).setBackgroundResource(2130837601);
    }
  }

  /**
   * Each button's id picks its action; any other view id does nothing.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == 2131296481) {
      finish();
    }
    else if (v.getId() == 2131296941) {
      showLearnDialog(this);
    } else if (v.getId() == 2131296942)
      showDeleteDialog(this);
  }

  private void showLearnDialog(Context context)
  {
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setMessage(getResources().getString(2131362265));

    // The confirm listener holds this activity and does the work only on the positive button.
    b.setPositiveButton(2131361992, new LearnConfirmListener(this));

    // A null negative listener just closes the dialog with no further action.
    b.setNegativeButton(2131361993, null);

    b.show();
  }
  private void showDeleteDialog(Context context) {
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setMessage(getResources().getString(2131362266));

    // Uses the same positive and negative button labels as the learn dialog; only the message and
    // the confirm action differ.
    b.setPositiveButton(2131361992, new DeleteConfirmListener(this));

    b.setNegativeButton(2131361993, null);

    b.show();
  }
}
