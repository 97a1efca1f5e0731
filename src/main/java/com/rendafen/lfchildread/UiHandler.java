/*
 * For any message, sets up the landing activity's playlist adapter, then builds its pages starting
 * from page 0.
 */
package com.rendafen.lfchildread;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final LFLandingActivity activity;

    UiHandler(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.setupPlaylistAdapter();
        this.activity.buildPages(0);
    }
}
