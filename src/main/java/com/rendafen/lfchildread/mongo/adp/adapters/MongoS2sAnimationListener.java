/*
 * When the animation ends, hides the adapter's cover view and shows the rich-media close button;
 * start and repeat do nothing. This gives the same end state as a finger-down in
 * MongoS2sCloseTouchListener.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

final class MongoS2sAnimationListener implements Animation.AnimationListener {
    private MongoS2sAdapter adapter;

    MongoS2sAnimationListener(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.adapter.coverView.setVisibility(View.GONE);
        this.adapter.rmWebView.setCloseButtonVisibility(View.VISIBLE);
    }
}
