/*
 * Handler that finishes an Itl ad load: any message it receives, whatever its what value, ends in
 * sendSucceed on the adapter.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class MongoItlHandler extends Handler {
    private MongoItlAdapter adapter;

    MongoItlHandler(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only for entity types 1027 and 2027 with a non-empty adid is the ration's nid replaced
        // by that adid, before success is reported.
        if (!TextUtils.isEmpty(this.adapter.s2sEntity.getAdid()) && (this.adapter.s2sEntity.getType() == 1027 || this.adapter.s2sEntity.getType() == 2027)) {
            this.adapter.getRation().nid = this.adapter.s2sEntity.getAdid();
        }
        this.adapter.sendSucceed();
    }
}
