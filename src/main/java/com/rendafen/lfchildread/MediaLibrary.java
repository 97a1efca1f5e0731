/*
 * Holds the app's shared view of the video catalogue: categories and a name-to-episode map, both
 * supplied through setters, plus the names of bundled mp4 assets and of files in the video
 * directory. loadFiles fills the two name lists. markDownloaded records a finished file and
 * appends its episode to the first category. nextVideo and previousVideo step through that first
 * category and wrap around at either end. Categories and itemMap must be set before
 * markDownloaded, nextVideo or previousVideo, which dereference them.
 */
package com.rendafen.lfchildread;

import android.content.Context;

import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;
import com.rendafen.lfchildread.c.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MediaLibrary {
    private ArrayList categories;
    private HashMap itemMap;
    private List assetNames = new ArrayList();
    private ArrayList localFiles = new ArrayList();

    MediaLibrary() {
    }

    /**
     * Returns the one shared instance held by MediaLibraryHolder.
     */
    public static final MediaLibrary getInstance() {
        return MediaLibraryHolder.instance;
    }

    public void loadFiles(Context context) {
        // If the directory listing returns null, the loop throws after localFiles was already
        // reset to empty; the exception is printed and the method returns.
        try {
            this.assetNames = Arrays.asList(context.getAssets().list("mp4"));
            File[] listFiles = new File(StorageUtil.getVideoDir()).listFiles();
            this.localFiles = new ArrayList();
            for (int i = 0; i < listFiles.length; i++) {
                this.localFiles.add(listFiles[i].getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markDownloaded(String name) {
        // Stored with the .mp4 suffix so it matches the names taken from the directory listing.
        this.localFiles.add(name + ".mp4");
        ArrayList episodes = ((Category) this.categories.get(0)).episodes;
        Episode episode = (Episode) this.itemMap.get(name);
        // The contains check keeps the first category free of duplicates when the same name is
        // recorded twice.
        if (episode != null && !episodes.contains(episode)) {
            episodes.add(episode);
        }
    }

    public void setCategories(ArrayList list) {
        this.categories = list;
    }

    public void setItemMap(HashMap map) {
        this.itemMap = map;
    }

    public String nextVideo(String name) {
        String nextName;
        Episode episode = (Episode) this.itemMap.get(name);
        ArrayList episodes = ((Category) this.categories.get(0)).episodes;
        int index = episodes.indexOf(episode);
        // An episode not found in the first category gives an empty string.
        if (index >= 0) {
            // Wraps from the last episode to the first: with three episodes, index 2 yields the
            // name at index 0.
            if (index >= episodes.size() - 1) {
                nextName = ((Episode) episodes.get(0)).name;
            } else {
                nextName = ((Episode) episodes.get(index + 1)).name;
            }
        } else {
            nextName = "";
        }
        return nextName;
    }

    public HashMap getItemMap() {
        return this.itemMap;
    }

    public String previousVideo(String name) {
        String previousName;
        Episode episode = (Episode) this.itemMap.get(name);
        ArrayList episodes = ((Category) this.categories.get(0)).episodes;
        int index = episodes.indexOf(episode);
        if (index >= 0) {
            // Wraps from the first episode to the last: with three episodes, index 0 yields the
            // name at index 2.
            if (index == 0) {
                previousName = ((Episode) episodes.get(episodes.size() - 1)).name;
            } else {
                previousName = ((Episode) episodes.get(index - 1)).name;
            }
        } else {
            previousName = "";
        }
        return previousName;
    }

    public List getAssetNames() {
        return this.assetNames;
    }

    public ArrayList getLocalFiles() {
        return this.localFiles;
    }
}
