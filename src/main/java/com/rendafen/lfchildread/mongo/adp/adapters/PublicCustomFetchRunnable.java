/*
 * Fetches the custom ad for the ration's nid and type into the adapter's publicCustom and shows it
 * if one is found. When none is found, the outcome depends on the config center's ad type. For
 * type 32 it clears the preferences named appid+MOGO and deletes the matching file if that file
 * exists, and reports no result. For any other type it reports failure.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Context;

import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.File;

final class PublicCustomFetchRunnable implements Runnable {
    private PublicCustomAdapter adapter;

    PublicCustomFetchRunnable(PublicCustomAdapter adapter, byte b) {
        this(adapter);
    }

    private PublicCustomFetchRunnable(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.publicCustom = this.adapter.getPublicCustom(this.adapter.getRation().nid, this.adapter.getRation().type);
        if (this.adapter.publicCustom == null) {
            L.w("AdsMOGO SDK", "getPublicCustom fail publicCustom is null");
            if (this.adapter.configCenter.getAdType() == 32) {
                // The path is built as /data/data/<package>/<MD5 of appid+MOGO>.
                String path = "/data/data/" + GetUserInfo.getPackageName(this.adapter.context) + "/" + MongoUtilTool.getMd5(this.adapter.configCenter.getAppid() + "MOGO");
                File file = new File(path);
                if (file.exists()) {
                    this.adapter.context.getSharedPreferences(this.adapter.configCenter.getAppid() + "MOGO", Context.MODE_PRIVATE).edit().clear().commit();
                    // The log line holds only the boolean result of the delete.
                    L.e("AdsMOGO SDK", "" + file.delete());
                    return;
                }
                // If the file is absent, nothing is cleared and no result is sent.
                return;
            }
            this.adapter.sendResult(false, null);
            return;
        }
        this.adapter.showPublicCustom();
    }
}
