/*
 * Touch listener that treats each finger-down on the ad as a click for the adapter; returning
 * false lets the view still handle the event.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class MongoItlTouchListener implements View.OnTouchListener {
    private MongoItlAdapter adapter;

    MongoItlTouchListener(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.handleClick();
        }
        return false;
    }
}
