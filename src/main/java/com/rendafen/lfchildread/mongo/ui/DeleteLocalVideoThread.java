/*
 * Thread started on a video playback error that deletes the file at the web view's videoLocalPath,
 * if it exists, and logs whether the delete worked.
 */
package com.rendafen.lfchildread.mongo.ui;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.File;

final class DeleteLocalVideoThread extends Thread {
    private VideoErrorListener listener;

    DeleteLocalVideoThread(VideoErrorListener listener) {
        this.listener = listener;
    }

    public final void run() {
        File localFile = new File(this.listener.webView.videoLocalPath);
        if (localFile.exists()) {
            L.d("AdsMOGO SDK", "Delete local video is " + localFile.delete());
            return;
        }
    }
}
