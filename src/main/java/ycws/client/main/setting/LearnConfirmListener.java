package ycws.client.main.setting;

import android.content.DialogInterface;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * OK of the learn confirm: the camera learns an infrared code.
 */
class LearnConfirmListener implements DialogInterface.OnClickListener
{
  private final AlarmHostSettingInfraredActivity activity;

  LearnConfirmListener(AlarmHostSettingInfraredActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Uses the screen's camera id as it is when OK is pressed.
    NativeCaller.PPPPInfraredLearn(this.activity.cameraId);
  }
}
