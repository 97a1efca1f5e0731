/*
 * Runnable posted to the main thread once per tick to show the remaining playback time of the web
 * view's video in its label. It hides the label when there is no video or its duration is not yet
 * known.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;

public final class CountdownUpdater implements Runnable {
    private MongoWebView webView;

    public CountdownUpdater(MongoWebView parent) {
        this.webView = parent;
    }

    @Override
    public final void run() {
        // The label is shown on every tick unless it is
        // hidden again below.
        if (this.webView.adLabel.getVisibility() == View.GONE) {
            this.webView.adLabel.setVisibility(View.VISIBLE);
        }
        if (this.webView.videoView == null || this.webView.videoView.getDuration() <= 0) {
            this.webView.adLabel.setVisibility(View.GONE);
        } else if (this.webView.videoView.getDuration() - this.webView.videoView.getCurrentPosition() >= 0) {
            // Whole seconds left, truncated: a duration of 30500 ms at position 12900 ms gives
            // 17600 / 1000 = 17.
            this.webView.adLabel.setText("剩余时间:" + ((this.webView.videoView.getDuration() - this.webView.videoView.getCurrentPosition()) / 1000) + "秒");
        } else {
            this.webView.adLabel.setText("剩余时间:0秒");
        }
    }
}
