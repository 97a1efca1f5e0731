/*
 * Timer task that calls the web view's notifyPageComplete, as PageClient does when a page
 * finishes.
 */
package com.rendafen.lfchildread.mongo.ui;

import java.util.TimerTask;

final class HideTask extends TimerTask {
    private MongoWebView webView;

    HideTask(MongoWebView webView) {
        this.webView = webView;
    }

    public final void run() {
        this.webView.notifyPageComplete();
    }
}
