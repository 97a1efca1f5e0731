/*
 * Runnable that starts a config refresh through MongoConfigServiceSource, passing what
 * adsMogoLayoutReference holds as a MongoConfigInterface, then calls updateAdviewState on this
 * layout.
 */
package com.rendafen.lfchildread.mongo.ui;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources.MongoConfigServiceSource;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;

final class RefreshTask implements Runnable {
    private MongoLayout layout;

    RefreshTask(MongoLayout layout) {
        this.layout = layout;
    }

    public final void run() {
        new MongoConfigServiceSource((MongoConfigInterface) this.layout.adsMogoLayoutReference.get()).startRefresh();
        this.layout.updateAdviewState();
    }
}
