/*
 * Runs when the video ad plays to its end: reports the full duration and the end to the adapter
 * under the web view's sendCount, then stops the player, finishes the page and hides the video UI.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;

import java.util.HashMap;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private MongoWebView webView;

    VideoCompletionListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoSendCounter.getInstance();
        HashMap sendCounts = VideoSendCounter.getSendCounts();
        if ((sendCounts != null) && (sendCounts.containsKey(this.webView.sendCount))) {
            // Removing the entry keeps a later close click from reporting the end a second time.
            MongoAdapter adapter = (MongoAdapter) sendCounts.remove(this.webView.sendCount);
            if (adapter != null) {
                adapter.getRation().videoplaytime = (""
                        + this.webView.videoView.getDuration() / 1000);
                adapter.getRation().videoend = 1;
                adapter.onInterstitialVideoEndSendResult();
                adapter.onInterstitialVideoSendCloseed();
            }
        }
        mediaPlayer.stop();
        this.webView.finish();
        MongoWebView.setVideoStarted(this.webView, false);
        this.webView.adLabel.setVisibility(View.GONE);
        if (this.webView.videoCloseButton != null) {
            this.webView.videoCloseButton.setVisibility(View.GONE);
        }
        this.webView.videoView.setVisibility(View.GONE);
        MongoWebView.setVideoView(this.webView, null);
    }
}
