/*
 * A GridView whose touch dispatch passes every action except ACTION_MOVE to the standard GridView
 * handling, so taps still reach item click listeners.
 */
package com.rendafen.lfchildread;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public class TouchBlockingGridView extends GridView {
    public TouchBlockingGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Swallow move events so the grid itself cannot scroll
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true reports the move as handled, so no child sees it.
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
