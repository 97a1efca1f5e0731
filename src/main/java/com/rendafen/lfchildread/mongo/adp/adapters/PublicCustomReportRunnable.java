/*
 * Calls the adapter's report with the URL captured at construction, so the report can be posted as
 * a task.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class PublicCustomReportRunnable implements Runnable {
    private PublicCustomAdapter adapter;
    private String url;

    public PublicCustomReportRunnable(PublicCustomAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    public final void run() {
        this.adapter.report(this.url);
    }
}
