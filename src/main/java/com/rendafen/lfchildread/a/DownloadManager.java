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
        String buildPath = buildPath(episode.name);
        if (!new File(buildPath).exists()) {
            // An empty string, not null, means there is no local copy.
            return "";
        }
        return buildPath;
    }

    public String buildPath(String str) {
        // Gives "<video dir>/<name>.mp4", the same form MediaLibrary.markDownloaded records.
        return StorageUtil.getVideoDir() + "/" + str + ".mp4";
    }

    public void markQueued(Context context, Episode episode) {
        // Only sets the flag; no download is started here. Episodes already queued or downloaded
        // are left unchanged.
        if (!episode.queued && !episode.downloaded) {
            episode.queued = true;
        }
    }
}
