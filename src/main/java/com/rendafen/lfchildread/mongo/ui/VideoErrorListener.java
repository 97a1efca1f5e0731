/*
 * Handles a playback error of the video ad: logs the error codes, reports a failed send to the
 * adapter under the web view's sendCount, hides the video UI, finishes the page and deletes the
 * local video file on a separate thread.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.HashMap;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final MongoWebView webView;

    VideoErrorListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        L.e("AdsMOGO SDK", what + "   " + extra);
        L.e("AdsMOGO SDK", "Can not play video");
        VideoSendCounter.getInstance();
        HashMap sendCounts = VideoSendCounter.getSendCounts();
        if ((sendCounts != null) && (sendCounts.containsKey(this.webView.sendCount))) {
            // Read with get, so the entry stays in the map.
            MongoAdapter adapter = (MongoAdapter) sendCounts.get(this.webView.sendCount);
            if (adapter != null) {
                adapter.onInterstitialVideoSendResult(false);
            }
        }
        MongoWebView.setVideoStarted(this.webView, false);
        // Each view is null-checked, so this path also runs when the video views were never set.
        if (this.webView.adLabel != null) {
            this.webView.adLabel.setVisibility(View.GONE);
        }
        if (this.webView.videoCloseButton != null) {
            this.webView.videoCloseButton.setVisibility(View.GONE);
        }
        if (this.webView.videoView != null) {
            this.webView.videoView.setVisibility(View.GONE);
            MongoWebView.setVideoView(this.webView, null);
        }
        this.webView.finish();

        new DeleteLocalVideoThread(this).start();

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
