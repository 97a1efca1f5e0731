/*
 * Resolves where an episode's video lives in the video directory and marks episodes as queued.
 * findLocalPath and DownloadTask both build paths through buildPath, so the file looked for is the
 * one a finished download is renamed to.
 */
package com.rendafen.lfchildread.a;

import android.content.Context;

import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;

import java.io.File;

public class DownloadManager {
    DownloadManager() {
    }

    public static final DownloadManager getInstance() {
        return DownloadManagerHolder.instance;
    }

    public String findLocalPath(Episode episode) {
        String path = buildPath(episode.name);
        if (!new File(path).exists()) {
            // An empty string means no file exists at the path.
            return "";
        }
        return path;
    }

    public String buildPath(String name) {
        // Gives "<video dir>/<name>.mp4", the same form MediaLibrary.markDownloaded records.
        return StorageUtil.getVideoDir() + "/" + name + ".mp4";
    }

    public void markQueued(Context context, Episode episode) {
        // Only sets the queued flag; an episode that is already queued or downloaded is left as it
        // is.
        if (!episode.queued && !episode.downloaded) {
            episode.queued = true;
        }
    }
}
