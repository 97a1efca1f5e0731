/*
 * Background thread that, while the web view's video is marked started, posts a CountdownUpdater
 * to the web view's handler about once a second during unpaused playback. It stops once
 * videoStarted turns false, or on any exception other than an interrupted sleep.
 */
package com.rendafen.lfchildread.mongo.ui;

public final class ProgressTicker extends Thread {
    private MongoWebView webView;

    public ProgressTicker(MongoWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                if (!webView.videoStarted) {
                    break;
                } else if (!webView.videoPaused && webView.videoView.isPlaying()) {
                    try {
                        webView.handler.post(new CountdownUpdater(webView));
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
