/*
 * Touch listener that turns each finger-down into a call to the adapter's handleClick and returns
 * false, so the view still gets the event.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class MongoS2sTouchListener implements View.OnTouchListener {
    private MongoS2sAdapter adapter;

    MongoS2sTouchListener(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.handleClick();
        }
        return false;
    }
}
