/*
 * Touch handler on the video: while the video is playing, it calls setVideoPaused with true and
 * reports a click to the adapter under the web view's sendCount.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.MotionEvent;
import android.view.View;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;

import java.util.HashMap;

final class VideoTouchListener implements View.OnTouchListener {
    private MongoWebView webView;

    VideoTouchListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // The check runs on every touch event, not only a down, so each event seen while the video
        // plays reports a click.
        if (this.webView.videoView.isPlaying()) {
            MongoWebView.setVideoPaused(this.webView, true);
            VideoSendCounter.getInstance();
            HashMap sendCounts = VideoSendCounter.getSendCounts();
            if ((sendCounts != null) && (sendCounts.containsKey(this.webView.sendCount))) {
                MongoAdapter adapter = (MongoAdapter) sendCounts.get(this.webView.sendCount);
                if (adapter != null) {
                    adapter.onInterstitialVideoSendClick();
                }
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
