package ycws.client.main;

import android.view.View;

/**
 * The device list's one button: back, closing the screen.
 */
class ButtonClickListener implements View.OnClickListener
{
  /**
   * Only the screen that owns this listener is closed.
   */
  private final YcwsMoreDeviceListActivity activity;

  ButtonClickListener(YcwsMoreDeviceListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Any click closes the screen; the clicked view is not checked.
    this.activity.finish();
  }
}
