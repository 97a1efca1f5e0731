/*
 * Sends the S2s click report on a background thread. It reads the adapter's click URL, adds an
 * AuthKey header and an MD5 Signature header, issues a GET and logs the status code, following the
 * same steps as MongoItlClickThread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.encryption.MD5;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.HashMap;

final class MongoS2sSendThread extends Thread {
    private MongoS2sAdapter adapter;

    MongoS2sSendThread(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        String url = this.adapter.getClickUrl();
        L.v("AdsMOGO SDK", "s2s click url:" + url);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("AuthKey", "mogo_sdk");
        // The hashed string joins 317, appId, ration type, sid, nonce and timestamp with no
        // separators; s2sEntity must be set first, or getSid throws.
        headers.put("Signature", MD5.MD5Encode("317" + this.adapter.appId + this.adapter.getRation().type + this.adapter.s2sEntity.getSid() + this.adapter.nonce + this.adapter.timestamp));
        L.v("AdsMOGO SDK", "s2s send StatusCode:" + new MongoNetWorkHelper().getStatusCodeByGetType(url, headers));
    }
}
