/*
 * Posted by S2sAdapterCore.requestAdFail to detach a failed ad's view from the core's mongoLayout
 * on the layout's handler thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.util.L;

final class RemoveViewRunnable implements Runnable {
    private S2sAdapterCore core;
    private ViewGroup view;

    public RemoveViewRunnable(S2sAdapterCore s2sAdapterCore, ViewGroup viewGroup) {
        this.core = s2sAdapterCore;
        this.view = viewGroup;
    }

    @Override
    public final void run() {
        // Either a missing layout or a null view makes the run a no-op.
        if (!(this.core.mongoLayout == null || this.view == null)) {
            L.i("AdsMOGO SDK", "RemoveAdView>" + this.view);
            this.core.mongoLayout.removeView(this.view);
        }
    }
}
