package ycws.client.main.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import object.remotesecurity.client.R;

/**
 * Slides the menu panel down from the top to open it and back up to close it; the attached
 * page's menu button shows as selected while the menu is open.
 */
class MenuAnimator {
    private final Interpolator interpolator;
    private View menuButton;

    MenuAnimator(Context context) {
        interpolator = AnimationUtils.loadInterpolator(context,
                android.R.anim.decelerate_interpolator);
    }

    void attach(Activity activity) {
        // Must run before open or close, which use menuButton without a null check.
        menuButton = activity.findViewById(R.id.btnMenu);
    }

    void open(View panel, long duration) {
        // RELATIVE_TO_SELF -1 is one panel height up, so the panel starts fully above its place.
        slide(panel, -1f, 0f, duration);
        menuButton.setSelected(true);
    }

    void close(View panel, long duration) {
        slide(panel, 0f, -1f, duration);
        menuButton.setSelected(false);
    }

    /**
     * Without fillAfter the panel is back at its laid-out place when the animation ends, so hiding
     * after a close is left to the caller.
     */
    private void slide(View panel, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        panel.startAnimation(animation);
    }
}
