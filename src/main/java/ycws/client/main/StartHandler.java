package ycws.client.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the start's server answers on the main thread, in the order they came: a refusal shows
 * its error, the last list ends the load.
 */
class StartHandler extends Handler
{
  private final YcwsCameraMainFragment fragment;

  StartHandler(YcwsCameraMainFragment fragment)
  {
    super(Looper.getMainLooper());
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    String json = (String) msg.obj;
    // arg1 carries the HTTP code. Any code other than 200 shows the error and stops there, so that
    // answer's data is never read.
    if (msg.arg1 != 200) {
      this.fragment.showError(json);
      return;
    }
    switch (msg.what) {
    case AccountLoadTask.LOGIN:
      this.fragment.readAuthority(json);
      break;
    case AccountLoadTask.IPC_LIST:
      this.fragment.addCameras(json);
      break;
    case AccountLoadTask.BOX_LIST:
      this.fragment.addBoxes(json);
      break;
    // finishLoad runs only when the device list arrives with 200. Unknown what values are ignored.
    case AccountLoadTask.DEVICE_LIST:
      this.fragment.saveDevices(json);
      this.fragment.finishLoad();
      break;
    }
  }
}
