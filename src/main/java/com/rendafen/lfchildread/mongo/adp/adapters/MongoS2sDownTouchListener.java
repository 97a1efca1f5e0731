/*
 * Records where each finger-down lands and decides whether a click may follow. While the cover
 * view is visible, the touch is reported as a two-click at 0,0 and canClick is cleared. With no
 * cover view, or a hidden one, canClick is set.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class MongoS2sDownTouchListener implements View.OnTouchListener {
    private MongoS2sAdapter adapter;

    MongoS2sDownTouchListener(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.touchX = event.getX();
            this.adapter.touchY = event.getY();
            if (this.adapter.coverView == null || this.adapter.coverView.getVisibility() != View.VISIBLE) {
                this.adapter.canClick = true;
            } else {
                this.adapter.reportTwoClick(0, 0);
                this.adapter.canClick = false;
            }
        }
        // Returning false leaves the event to other handling on the view.
        return false;
    }
}
