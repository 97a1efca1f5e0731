package com.rendafen.lfchildread.mongo.ui;

import android.media.MediaPlayer;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;

import java.util.HashMap;

/**
 * Handles the natural end of the interstitial video. It reports the end once, then hides the video
 * views and finishes the web view.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private MongoWebView webView;

    VideoCompletionListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        VideoSendCounter.getInstance();
        HashMap localHashMap = VideoSendCounter.getSendCounts();
        if ((localHashMap != null) && (localHashMap.containsKey(this.webView.sendCount))) {
            // The entry is removed, not just read, so this sendCount gets end and close reports at
            // most once, even if the close button also fires.
            MongoAdapter localAdapter = (MongoAdapter) localHashMap.remove(this.webView.sendCount);
            if (localAdapter != null) {
                // Play time is the full duration in whole seconds as text, e.g. 15500 ms gives
                // "15".
                localAdapter.getRation().videoplaytime = (""
                        + this.webView.videoView.getDuration() / 1000);
                localAdapter.getRation().videoend = 1;
                localAdapter.onInterstitialVideoEndSendResult();
                localAdapter.onInterstitialVideoSendCloseed();
            }
        }
        paramMediaPlayer.stop();
        this.webView.finish();
        MongoWebView.setVideoStarted(this.webView, false);
        this.webView.adLabel.setVisibility(8);
        if (this.webView.videoCloseButton != null) {
            this.webView.videoCloseButton.setVisibility(8);
        }
        this.webView.videoView.setVisibility(8);
        MongoWebView.setVideoView(this.webView, null);
    }
}
