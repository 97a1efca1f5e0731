/*
 * Reports success with the adapter's adView as the result view when run, so it can be posted as a
 * task.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class PublicCustomSuccessRunnable implements Runnable {
    private PublicCustomAdapter adapter;

    PublicCustomSuccessRunnable(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.sendResult(true, this.adapter.adView);
    }
}
