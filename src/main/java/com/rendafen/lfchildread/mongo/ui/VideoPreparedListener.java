/*
 * On the first prepare only, starts the video, launches VideoSendResultRunnable to report success
 * a second later, and clears firstLoad so later prepares do nothing.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final MongoWebView webView;

    VideoPreparedListener(MongoWebView webView) {
        this.webView = webView;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (this.webView.firstLoad) {
            this.webView.startVideo();

            new Thread(new VideoSendResultRunnable(this)).start();
            MongoWebView.setFirstLoad(this.webView, false);
        }
    }
}
