/*
 * Runs on the layout handler to tear down an adapter whose request failed. The adapter is reached
 * only through a weak reference, so this runnable never keeps it alive.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupRunnable implements Runnable {
    private WeakReference reference;

    AdapterCleanupRunnable(S2sAdapterCore s2sAdapterCore, WeakReference weakReference) {
        this.reference = weakReference;
    }

    @Override
    public final void run() {
        if (this.reference != null) {
            MongoAdapter mongoAdapter = (MongoAdapter) this.reference.get();
            if (mongoAdapter != null) {
                mongoAdapter.finish();
                mongoAdapter.clearCache();
            }
            // The reference is cleared even when its adapter was already collected, so it drops
            // its referent on every path.
            this.reference.clear();
        }
    }
}
