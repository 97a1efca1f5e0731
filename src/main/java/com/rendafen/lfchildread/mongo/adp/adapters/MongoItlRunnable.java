/*
 * Runnable whose run just calls the adapter's startRequest, so the request can be scheduled like
 * any other task.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class MongoItlRunnable implements Runnable {
    private MongoItlAdapter adapter;

    MongoItlRunnable(MongoItlAdapter adapter, byte b) {
        this(adapter);
    }

    private MongoItlRunnable(MongoItlAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.startRequest();
    }
}
