/*
 * Runs one Itl ad request from start to finish. It builds the request parameters, fetches the
 * response, parses it into the adapter's shared s2sEntity and then picks a display path. An empty
 * step or a parse failure ends in sendResult(false). Video type 8 marks the ration as video and
 * posts to the adapter's handler, which later reports success; any other type marks it non-video
 * and calls displayAd directly.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Message;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;

final class MongoItlRequestRunnable implements Runnable {
    private MongoItlAdapter adapter;

    MongoItlRequestRunnable(MongoItlAdapter adapter, byte b) {
        this(adapter);
    }

    private MongoItlRequestRunnable(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        String params = this.adapter.getRequestParams();
        if (TextUtils.isEmpty(params)) {
            this.adapter.sendResult(false);
            return;
        }
        String s2sHtml = this.adapter.requestHtml(params);
        if (TextUtils.isEmpty(s2sHtml)) {
            L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
            this.adapter.sendResult(false);
            return;
        }
        try {
            this.adapter.s2sEntity = this.adapter.parseS2sXml(s2sHtml);
        } catch (Exception e) {
            // A parse exception is turned into a null entity, so the check below fails it the same
            // way as an empty parse.
            this.adapter.s2sEntity = null;
            L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
            e.printStackTrace();
        }
        if (this.adapter.s2sEntity == null) {
            L.e("AdsMOGO SDK", " S2sEntity is null");
            this.adapter.sendResult(false);
        } else if (this.adapter.s2sEntity.getVideoType() == 8) {
            this.adapter.getRation().isVideo = 1;
            // Success for video goes through the handler rather than being reported here; what is
            // set to 1 and nothing else is carried.
            Message msg = new Message();
            msg.what = 1;
            this.adapter.handler.sendMessage(msg);
        } else {
            this.adapter.getRation().isVideo = 0;
            this.adapter.displayAd();
        }
    }
}
