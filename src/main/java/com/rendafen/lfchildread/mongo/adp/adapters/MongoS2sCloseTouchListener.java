/*
 * On finger-down, sets the ration's cc to /1?, sends click info for the adapter's clickUrl, hides
 * the cover view and shows the close button.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class MongoS2sCloseTouchListener implements View.OnTouchListener {
    private MongoS2sAdapter adapter;

    MongoS2sCloseTouchListener(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.getRation().cc = "/1?";
            this.adapter.sendClickInfo(this.adapter.clickUrl);
            this.adapter.coverView.setVisibility(View.GONE);
            this.adapter.rmWebView.setCloseButtonVisibility(View.VISIBLE);
        }
        // Returning true consumes every touch event, not just the finger-down.
        return true;
    }
}
