/*
 * Timer task that posts RemoveViewRunnable for the listener's layout and view to the layout's
 * handler, which moves the removal off the Timer thread.
 */
package com.rendafen.lfchildread.mongo.ui;

import java.util.TimerTask;

final class RemoveViewTask extends TimerTask {
    private AnimationEndListener listener;

    RemoveViewTask(AnimationEndListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.layout.handler.post(
                new RemoveViewRunnable(this.listener.layout, this.listener.view));
    }
}
