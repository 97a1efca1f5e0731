package com.rendafen.lfchildread.a;

/**
 * The states that a DownloadEntry's status field can take.
 */
public enum DownloadStatus {
    NOT_STARTED,
    QUEUED,
    DOWNLOADING,
    COMPLETE,
    FAILED
}
