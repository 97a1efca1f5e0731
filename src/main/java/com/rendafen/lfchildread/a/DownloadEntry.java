package com.rendafen.lfchildread.a;

import android.widget.ProgressBar;

import com.rendafen.lfchildread.b.Episode;

/**
 * Download state for one URL. status, totalBytes and progressBar are volatile so a write on one
 * thread is seen on another.
 */
public class DownloadEntry {
    private static final String TAG = DownloadEntry.class.getSimpleName();
    private Episode item;
    private volatile DownloadStatus status = DownloadStatus.NOT_STARTED;
    private final String url;
    /**
     * Holds the bytes received so far, not the expected size.
     */
    private volatile Integer totalBytes;
    /**
     * Holds the content length reported by the connection.
     */
    private Integer progress;
    private volatile ProgressBar progressBar;

    public DownloadEntry(String str, Episode episode) {
        this.url = str;
        this.totalBytes = 0;
        setItem(episode);
        this.progress = 0;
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

    public void setTotalBytes(Integer num) {
        this.totalBytes = num;
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void setProgress(Integer num) {
        this.progress = num;
    }

    public Integer getTotalBytes() {
        return this.totalBytes;
    }

    public Episode getItem() {
        return this.item;
    }
}
