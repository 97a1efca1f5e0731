/*
 * Carries one episode's download state between the task doing the transfer and the UI: the source
 * URL, the episode, a status, the received and expected byte counts, and the progress bar
 * currently showing it. Each field is changed only by plain assignment through its setter.
 */
package com.rendafen.lfchildread.a;

import android.widget.ProgressBar;

import com.rendafen.lfchildread.b.Episode;

/**
 * Download state for one URL. status, receivedBytes and progressBar are volatile so a write on one
 * thread is seen on another.
 */
public class DownloadEntry {
    private static final String TAG = DownloadEntry.class.getSimpleName();
    private Episode item;
    private volatile DownloadStatus status = DownloadStatus.NOT_STARTED;
    private final String url;
    /**
     * Bytes written so far; starts at 0 and is updated from each progress report.
     */
    private volatile Integer receivedBytes;
    /**
     * Set from the HTTP response length; stays 0 until the connection reports it.
     */
    private Integer contentLength;
    /**
     * Null until a bar is attached; DownloadTask.updateProgress skips drawing while it is null.
     */
    private volatile ProgressBar progressBar;

    public DownloadEntry(String url, Episode episode) {
        this.url = url;
        this.receivedBytes = 0;
        setItem(episode);
        this.contentLength = 0;
        this.progressBar = null;
    }

    public String getUrl() {
        return this.url;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setStatus(DownloadStatus downloadStatus) {
        this.status = downloadStatus;
    }

    public void setItem(Episode episode) {
        this.item = episode;
    }

    public void setReceivedBytes(Integer receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void setContentLength(Integer contentLength) {
        this.contentLength = contentLength;
    }

    public Integer getReceivedBytes() {
        return this.receivedBytes;
    }

    public Episode getItem() {
        return this.item;
    }
}
