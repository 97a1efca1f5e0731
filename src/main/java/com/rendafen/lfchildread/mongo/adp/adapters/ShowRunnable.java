/*
 * Runs MongoS2sAdapter.requestNextNetwork for one adapter; it is posted to a handler after a
 * response parses or a sub-request fails.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ShowRunnable implements Runnable {
    private MongoS2sAdapter adapter;

    ShowRunnable(MongoS2sAdapter mongoS2sAdapter) {
        this.adapter = mongoS2sAdapter;
    }

    @Override
    public final void run() {
        MongoS2sAdapter.requestNextNetwork(this.adapter);
    }
}
