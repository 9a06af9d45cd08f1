package ycws.client.main.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the menu panel once its closing animation has run, unless it was opened again meanwhile.
 */
class TimerHandler extends Handler {
    private final DeviceManageMainActivity activity;

    TimerHandler(DeviceManageMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A menu reopened during the close delay has menuOpen set again and stays visible; a page
        // without a panel is skipped.
        if (!activity.menuOpen && activity.menuPanel != null) {
            activity.menuPanel.setVisibility(View.GONE);
        }
    }
}
