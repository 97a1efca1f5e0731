/*
 * Runnable posted to the layout's handler that passes the built ad HTML to the adapter's static
 * display method on that handler's thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class LmMobShowTask implements Runnable {
    private String html;
    private LmMobAPIAdapter adapter;

    public LmMobShowTask(LmMobAPIAdapter adapter, String html) {
        this.adapter = adapter;
        this.html = html;
    }

    public final void run() {
        LmMobAPIAdapter.displayHtml(this.adapter, this.html);
    }
}
