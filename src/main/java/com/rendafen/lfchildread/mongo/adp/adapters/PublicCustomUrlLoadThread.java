/*
 * Sends a GET to each URL in the list on a background thread and logs each status code. A null or
 * empty list sends nothing. Each request has its own try, so a failure on one URL is logged and
 * the rest are still sent.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class PublicCustomUrlLoadThread extends Thread {
    private ArrayList urls;

    public PublicCustomUrlLoadThread(PublicCustomAdapter adapter, ArrayList urls) {
        this.urls = urls;
    }

    public final void run() {
        if (this.urls != null && this.urls.size() > 0) {
            Iterator it = this.urls.iterator();
            while (it.hasNext()) {
                String url = (String) it.next();
                try {
                    L.i("AdsMOGO SDK", "mogoP LoadUrl URL:" + url + ", StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(url));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "mogoP LoadUrlThread err:" + e);
                }
            }
        }
    }
}
