/*
 * Reports a two-click with a touch position on a background thread. It fills twoClickUrlFormat
 * with 317, the app id, the ration type, the ration nid and the point, sends a GET and logs the
 * status code.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

final class MongoS2sClickThread extends Thread {
    private MongoS2sAdapter adapter;
    private int x;
    private int y;

    MongoS2sClickThread(MongoS2sAdapter adapter, int touchX, int touchY) {
        this.adapter = adapter;
        this.x = touchX;
        this.y = touchY;
    }

    public final void run() {
        // Example: a touch at x 12, y 40 fills the last placeholder with 12,40.
        String url = String.format(this.adapter.twoClickUrlFormat, new Object[]{Integer.valueOf(317), this.adapter.configCenter.getAppid(), Integer.valueOf(this.adapter.getRation().type), this.adapter.getRation().nid, this.x + "," + this.y});
        L.i("AdsMOGO SDK", "tow Click url:" + url + ",StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(url));
    }
}
