/*
 * Background task started when the video first plays: after a one-second wait it reports a
 * successful send to the adapter under the web view's sendCount.
 */
package com.rendafen.lfchildread.mongo.ui;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;

import java.util.HashMap;

final class VideoSendResultRunnable implements Runnable {
    private VideoPreparedListener listener;

    VideoSendResultRunnable(VideoPreparedListener listener) {
        this.listener = listener;
    }

    public final void run() {
        try {
            Thread.sleep(1000l);
        } catch (InterruptedException e) {
            // An interrupted wait is only logged, and the result is still reported.
            e.printStackTrace();
        }
        VideoSendCounter.getInstance();
        HashMap sendCounts = VideoSendCounter.getSendCounts();
        if ((sendCounts != null) && (sendCounts.containsKey(this.listener.webView.sendCount))) {
            // get leaves the entry in place, so completion or close can later remove it.
            MongoAdapter adapter = (MongoAdapter) sendCounts.get(this.listener.webView.sendCount);
            if (adapter != null) {
                adapter.onInterstitialVideoSendResult(true);
            }
        }
    }
}
