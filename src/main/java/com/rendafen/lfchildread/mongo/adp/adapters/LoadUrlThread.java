/*
 * Background thread that sends a GET to each URL in a list in turn through MongoNetWorkHelper,
 * taking each response status code.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadUrlThread extends Thread {
    private ArrayList urls;

    public LoadUrlThread(MongoS2sAdapter adapter, ArrayList urls) {
        this.urls = urls;
    }

    @Override
    public final void run() {
        // A null or empty list makes the thread finish without any request.
        if (this.urls != null && this.urls.size() > 0) {
            Iterator it = this.urls.iterator();
            while (it.hasNext()) {
                String url = (String) it.next();
                try {
                    L.i("AdsMOGO SDK", "LoadUrl StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(url));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s banner LoadUrlThread err:" + e);
                }
            }
        }
    }
}
