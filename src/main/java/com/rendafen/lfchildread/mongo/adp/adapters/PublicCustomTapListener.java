/*
 * Touch listener that passes each finger-down on the view to the adapter's handleClick and returns
 * false, so other handling still sees the event.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class PublicCustomTapListener implements View.OnTouchListener {
    private PublicCustomAdapter adapter;

    PublicCustomTapListener(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.handleClick();
        }
        return false;
    }
}
