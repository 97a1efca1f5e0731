/*
 * Runs the landing activity's episode loading off the main thread, then posts an empty message so
 * its handler does the UI work.
 */
package com.rendafen.lfchildread;

class PageLoadThread extends Thread {
    final LFLandingActivity activity;

    PageLoadThread(LFLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadEpisodes();
        activity.handler.sendMessage(activity.handler.obtainMessage());
    }
}
