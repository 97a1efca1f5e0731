package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.Timer;

/**
 * Ends a layout transition. It re-enables the layout, hides the outgoing view and later removes
 * it, then plays a shake when a transition result is set.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    public AnimationEndListener(MongoLayout layout, ViewGroup view) {
        this.layout = layout;
        this.view = view;
    }

    final MongoLayout layout;
    ViewGroup view;

    public final void onAnimationEnd(Animation paramAnimation) {
        this.layout.setEnabled(true);
        if (this.view != null) {
            // 8 is View.GONE. The view is hidden now and removed 100 ms later through
            // RemoveViewTask.
            this.view.setVisibility(8);
            new Timer().schedule(new RemoveViewTask(this), 100l);
        }
        int i = this.layout.getTransitionResult();
        if (i != 0) {
            RotateAnimation localRotateAnimation;
            Activity localActivity = (Activity) this.layout.activityReference.get();
            int j = this.layout.getWidth();
            int k = this.layout.getHeight();
            double d = MongoScreenCalc.getDensity(localActivity);
            // Below 10 px the layout is treated as unmeasured, so 320 by 50 are scaled with the
            // screen density instead.
            if (j < 10) {
                j = MongoScreenCalc.convertToScreenPixels(320, d);
            }
            if (k < 10) {
                k = MongoScreenCalc.convertToScreenPixels(50, d);
            }
            switch (i) {
                default:
                case 1:
                    // Every nonzero result takes this branch. It rocks from -5 to 5 degrees about
                    // the centre, and repeat count 6 in REVERSE mode (2) gives seven 50 ms passes,
                    // about 350 ms.
                    localRotateAnimation = new RotateAnimation(-5.0f, 5.0f, j / 2, k / 2);
                    localRotateAnimation.setRepeatCount(6);
                    localRotateAnimation.setRepeatMode(2);
                    localRotateAnimation.setDuration(50l);
                    break;
            }

            this.layout.startAnimation(localRotateAnimation);
        }
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
        // Stays disabled for the whole animation until onAnimationEnd runs.
        this.layout.setEnabled(false);
    }
}
