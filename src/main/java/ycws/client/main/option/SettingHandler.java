package ycws.client.main.option;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the system settings screen's server results on the main thread; a result ends the
 * wait.
 */
class SettingHandler extends Handler
{
  private final YcwsOptionSystemSettingActivity activity;

  SettingHandler(YcwsOptionSystemSettingActivity activity) {
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Every result ends the wait, whatever its what or content; success and failure are not told
    // apart here.
    this.activity.dismissProgress();
  }
}
