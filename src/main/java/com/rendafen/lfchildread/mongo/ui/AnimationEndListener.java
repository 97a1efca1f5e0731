/*
 * Listens to a MongoLayout transition animation: the layout is disabled while the animation runs
 * and re-enabled when it ends. At the end the outgoing view is hidden and handed to
 * RemoveViewTask, and a nonzero getTransitionResult makes the layout shake with a short rotation.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.Timer;

final class AnimationEndListener implements Animation.AnimationListener {
    public AnimationEndListener(MongoLayout layout, ViewGroup view) {
        this.layout = layout;
        this.view = view;
    }

    /**
     * RemoveViewTask reads both fields when it posts the removal.
     */
    final MongoLayout layout;
    ViewGroup view;

    public final void onAnimationEnd(Animation animation) {
        this.layout.setEnabled(true);
        if (this.view != null) {
            // The view is hidden now and removed 100 ms later through
            // RemoveViewTask.
            this.view.setVisibility(View.GONE);
            new Timer().schedule(new RemoveViewTask(this), 100l);
        }
        int transitionResult = this.layout.getTransitionResult();
        if (transitionResult != 0) {
            RotateAnimation shake;
            Activity activity = (Activity) this.layout.activityReference.get();
            int width = this.layout.getWidth();
            int height = this.layout.getHeight();
            double density = MongoScreenCalc.getDensity(activity);
            // A side under 10 px is taken as not yet measured and is replaced by 320 x 50
            // converted with the screen density, so the rotation pivot at half of each side has a
            // usable value.
            if (width < 10) {
                width = MongoScreenCalc.convertToScreenPixels(320, density);
            }
            if (height < 10) {
                height = MongoScreenCalc.convertToScreenPixels(50, density);
            }
            switch (transitionResult) {
                default:
                case 1:
                    // Every nonzero result takes this branch. It rocks from -5 to 5 degrees about
                    // the centre, and repeat count 6 in REVERSE mode gives seven 50 ms passes,
                    // about 350 ms.
                    shake = new RotateAnimation(-5.0f, 5.0f, width / 2, height / 2);
                    shake.setRepeatCount(6);
                    shake.setRepeatMode(Animation.REVERSE);
                    shake.setDuration(50l);
                    break;
            }

            this.layout.startAnimation(shake);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * The layout stays disabled until onAnimationEnd runs.
     */
    public final void onAnimationStart(Animation animation) {
        this.layout.setEnabled(false);
    }
}
