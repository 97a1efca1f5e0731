/*
 * Creates a SplashAdLoader from the config center's view, the appid+MOGO key, the context, the
 * core listener and the splash core read from its reference at run time, which is null if the
 * reference has been cleared.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.ui.SplashAdLoader;

final class PublicCustomViewRunnable implements Runnable {
    private PublicCustomAdapter adapter;

    public PublicCustomViewRunnable(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        new SplashAdLoader(this.adapter.configCenter.getView(), this.adapter.configCenter.getAppid() + "MOGO", this.adapter.context, this.adapter.adsMogoCoreListener, this.adapter.adsmogosplashCoreReference.get());
    }
}
