/*
 * Lets a single load call be queued as a task; the URL is captured at construction and passed
 * unchanged when run.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

/**
 * Passes one URL to adapter.load.
 */
final class PublicCustomLoadRunnable implements Runnable {
    private PublicCustomAdapter adapter;
    private String url;

    public PublicCustomLoadRunnable(PublicCustomAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    public final void run() {
        this.adapter.load(this.url);
    }
}
