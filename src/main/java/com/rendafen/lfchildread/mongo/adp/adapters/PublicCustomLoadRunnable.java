package com.rendafen.lfchildread.mongo.adp.adapters;

/**
 * Passes one string to adapter.load; the message field holds the url argument.
 */
final class PublicCustomLoadRunnable implements Runnable {
    private PublicCustomAdapter adapter;
    private String message;

    public PublicCustomLoadRunnable(PublicCustomAdapter adapter, String url) {
        this.adapter = adapter;
        this.message = url;
    }

    public final void run() {
        this.adapter.load(this.message);
    }
}
