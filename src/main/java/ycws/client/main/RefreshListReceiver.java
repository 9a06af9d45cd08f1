package ycws.client.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the account when another screen asks the device lists to refresh.
 */
class RefreshListReceiver extends BroadcastReceiver
{
  private final YcwsCameraMainFragment fragment;

  RefreshListReceiver(YcwsCameraMainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Each broadcast starts a full reload of cameras, boxes and sensors on a new thread.
    this.fragment.load();
  }
}
