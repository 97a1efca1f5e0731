/*
 * Moves fetched ad HTML from the scheduler thread to the layout handler by posting a
 * SmaatoHtmlRunnable built from the same two adapters and HTML.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;

final class SmaatoPostRunnable implements Runnable {
    private SXmXaXaXtXoAdapter adapter;
    private SXmXaXaXtXoAdapter target;
    private String html;

    public SmaatoPostRunnable(SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter, SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter2, String html) {
        this.adapter = sXmXaXaXtXoAdapter;
        this.target = sXmXaXaXtXoAdapter2;
        this.html = html;
    }

    @Override
    public final void run() {
        Handler handler = this.adapter.layout.getHandler();
        // If no handler is returned, the HTML is dropped and no result is sent.
        if (handler != null) {
            handler.post(new SmaatoHtmlRunnable(this.adapter, this.target, this.html));
        }
    }
}
