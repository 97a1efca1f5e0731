/*
 * Background thread that gets a URL from MongoS2sAdapter.reimpUrl, passing the flag as a number
 * along with the given url, then requests it once through MongoNetWorkHelper for its status code.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

final class ReimpUrlThread extends Thread {
    private MongoS2sAdapter adapter;
    private boolean flag;
    private String url;

    ReimpUrlThread(MongoS2sAdapter adapter, boolean flag, String url) {
        super();
        this.adapter = adapter;
        this.flag = flag;
        this.url = url;
    }

    @Override
    public final void run() {
        // The flag is mapped to 1 for true and 0 for false before the call.
        String reimpUrl = MongoS2sAdapter.reimpUrl(this.adapter, this.flag ? 1 : 0, this.url);
        L.i("AdsMOGO SDK", "s2s reimpUrl:" + reimpUrl);
        L.i("AdsMOGO SDK", "s2s reimp statusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(reimpUrl));
    }
}
