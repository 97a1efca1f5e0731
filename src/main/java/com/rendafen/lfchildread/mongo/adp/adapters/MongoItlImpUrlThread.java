/*
 * Sends a plain GET to each impression URL in the list on a background thread and logs each status
 * code.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class MongoItlImpUrlThread extends Thread {
    private ArrayList urls;

    public MongoItlImpUrlThread(MongoItlAdapter adapter, ArrayList urls) {
        this.urls = urls;
    }

    public final void run() {
        // A null or empty list sends nothing.
        if (this.urls != null && this.urls.size() > 0) {
            Iterator it = this.urls.iterator();
            while (it.hasNext()) {
                String imp = (String) it.next();
                // Each request has its own try, so an exception on one URL is logged and the loop
                // moves on to the next.
                try {
                    L.i("AdsMOGO SDK", "full LoadUrl StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(imp));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s full load err:" + e);
                }
            }
        }
    }
}
