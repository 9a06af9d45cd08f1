package ycws.client.main.device;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the open menu panel outside its items closes the menu.
 */
class MenuTouchListener implements View.OnTouchListener {
    private final DeviceManageMainActivity activity;

    MenuTouchListener(DeviceManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift toggles, so one tap toggles once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.toggleMenu(v, true);
        }
        // Consumes every event, so touches do not reach views under the panel.
        return true;
    }
}
