package ycws.client.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the loading dialog and fills the list from the server's answer, on the main thread.
 */
class DeviceListHandler extends Handler
{
  private final YcwsMoreDeviceListActivity activity;

  DeviceListHandler(YcwsMoreDeviceListActivity activity) {
    // Bound to the main looper, so the dialog and the list are touched on the UI thread whatever
    // thread sends.
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // The dialog is closed once and cleared, so a later answer skips this.
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.cancel();
      this.activity.loadingDialog = null;
    }
    this.activity.parseDeviceList((String)msg.obj);
  }
}
