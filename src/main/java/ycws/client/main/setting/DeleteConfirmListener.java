package ycws.client.main.setting;

import android.content.DialogInterface;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * OK of the delete confirm: the camera forgets its learned infrared code.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  private final AlarmHostSettingInfraredActivity activity;

  DeleteConfirmListener(AlarmHostSettingInfraredActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The camera id is read when OK is pressed, so it follows the screen's current camera.
    NativeCaller.PPPPInfraredDelete(this.activity.cameraId);
  }
}
