package com.rendafen.lfchildread.mongo.adp.sdk;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.File;

/**
 * Deletes the cached Adwo splash ad at a fixed sdcard path, using the adapter's deleteFile.
 */
class AdwoSplashCleanTask implements Runnable {

    final AdwoSplashAdapter adapter;

    AdwoSplashCleanTask(AdwoSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        L.d("AdsMOGO SDK", "delete  adwo splash  ad");
        adapter.deleteFile(new File("/sdcard/adwo/entryad"));

    }

}
