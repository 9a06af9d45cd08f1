package ycws.client.main.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the device page on the main thread, e.g. when the start has reloaded CameraList.
 */
class RefreshHandler extends Handler {
    private final DeviceManageMainActivity activity;

    RefreshHandler(DeviceManageMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message redraws; what and content are ignored, so repeated requests redraw
        // repeatedly.
        activity.refreshCameraInfo();
    }
}
