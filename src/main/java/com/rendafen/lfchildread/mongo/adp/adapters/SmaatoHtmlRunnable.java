/*
 * Last step of the HTML ad chain: on the layout handler it calls displayHtml on the second adapter
 * argument with the fetched markup.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class SmaatoHtmlRunnable implements Runnable {
    private SXmXaXaXtXoAdapter adapter;
    private String html;

    public SmaatoHtmlRunnable(SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter, SXmXaXaXtXoAdapter sXmXaXaXtXoAdapter2, String html) {
        this.adapter = sXmXaXaXtXoAdapter2;
        this.html = html;
    }

    @Override
    public final void run() {
        this.adapter.displayHtml(this.html);
    }
}
