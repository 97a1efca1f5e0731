/*
 * Handles the video ad's close button: reports the playback position and the end to the adapter
 * registered under the web view's sendCount, then finishes the page and hides the video UI.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;

import java.util.HashMap;

final class CloseClickListener implements View.OnClickListener {
    private MongoWebView webView;

    CloseClickListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final void onClick(View view) {
        VideoSendCounter.getInstance();
        HashMap sendCounts = VideoSendCounter.getSendCounts();
        if ((sendCounts != null) && (sendCounts.containsKey(this.webView.sendCount))) {
            // The entry is removed, so a later completion or close finds no adapter and reports
            // nothing again.
            MongoAdapter adapter = (MongoAdapter) sendCounts.remove(this.webView.sendCount);
            if (adapter != null) {
                // Whole seconds played, as text: a position of 12500 ms gives "12".
                adapter.getRation().videoplaytime = (""
                        + this.webView.videoView.getCurrentPosition() / 1000);
                adapter.getRation().videoend = 1;
                adapter.onInterstitialVideoEndSendResult();
                adapter.onInterstitialVideoSendCloseed();
            }
        }
        this.webView.finish();
        MongoWebView.setVideoStarted(this.webView, false);
        this.webView.adLabel.setVisibility(View.GONE);
        if (this.webView.videoCloseButton != null) {
            this.webView.videoCloseButton.setVisibility(View.GONE);
        }
        // videoView is used without a null check, so it must still be set when this runs.
        this.webView.videoView.setVisibility(View.GONE);
        MongoWebView.setVideoView(this.webView, null);
    }
}
