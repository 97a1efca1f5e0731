/*
 * Fetches and parses the server-to-server ad response for one MongoS2sAdapter. It then either
 * reports failure through notifyResult or hands the returned networks to ShowRunnable to try in
 * turn.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.util.L;

final class S2sRequestRunnable implements Runnable {
    private MongoS2sAdapter adapter;

    private S2sRequestRunnable(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    S2sRequestRunnable(MongoS2sAdapter mongoS2sAdapter, byte b) {
        this(mongoS2sAdapter);
    }

    @Override
    public final void run() {
        String requestUrl = this.adapter.getRequestUrl();
        // An empty request URL and an empty response both report failure with no view.
        if (TextUtils.isEmpty(requestUrl)) {
            this.adapter.notifyResult(false, null);
        } else {
            String html = this.adapter.requestHtml(requestUrl);
            if (TextUtils.isEmpty(html)) {
                L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
                this.adapter.notifyResult(false, null);
            } else {
                try {
                    this.adapter.s2sEntity = this.adapter.parseS2sXml(html);
                } catch (Exception e) {
                    this.adapter.s2sEntity = null;
                    L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
                    e.printStackTrace();
                }
                if (this.adapter.s2sEntity == null) {
                    L.e("AdsMOGO SDK", " S2sEntity is null");
                    this.adapter.notifyResult(false, null);
                } else if (this.adapter.s2sEntity.getNetworks() == null) {
                    this.adapter.handleEmptyNetworks();
                } else if (this.adapter.s2sEntity.getNetworks().size() > 0) {
                    // ShowRunnable is posted to the layout's handler so requestNextNetwork runs
                    // there. With no layout or no handler nothing is posted and no result is
                    // reported.
                    if (this.adapter.adsLayout != null) {
                        Handler handler = this.adapter.adsLayout.getHandler();
                        if (handler != null) {
                            handler.post(new ShowRunnable(this.adapter));
                        }
                    }
                } else {
                    this.adapter.handleEmptyNetworks();
                }
            }
        }
    }
}
