/*
 * Deferred call to MongoS2sAdapter.removeShownAd for one adapter; the byte constructor only
 * forwards to the private one.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ReleaseRunnable implements Runnable {
    private MongoS2sAdapter adapter;

    private ReleaseRunnable(MongoS2sAdapter adapter) {
        this.adapter = adapter;
    }

    ReleaseRunnable(MongoS2sAdapter mongoS2sAdapter, byte b) {
        this(mongoS2sAdapter);
    }

    @Override
    public final void run() {
        MongoS2sAdapter.removeShownAd(this.adapter);
    }
}
