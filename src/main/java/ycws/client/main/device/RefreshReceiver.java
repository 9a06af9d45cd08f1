package ycws.client.main.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the device page when another screen asks the device lists to refresh.
 */
class RefreshReceiver extends BroadcastReceiver {
    private final DeviceManageMainActivity activity;

    RefreshReceiver(DeviceManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Goes through refreshHandler, so this redraw takes the same main-looper path as the one
        // after the start.
        activity.refreshHandler.sendEmptyMessage(0);
    }
}
