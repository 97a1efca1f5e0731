package com.rendafen.lfchildread.mongo.ui;

import com.rendafen.lfchildread.mongo.controller.audience.AudienceReporter;

final class LoadAdTask implements Runnable {
    private MongoLayout layout;

    public LoadAdTask(MongoLayout paramMongoLayout1, MongoLayout layout) {
        this.layout = layout;
    }

    /**
     * Each run builds a new AudienceReporter for the stored layout and calls sendAudience.
     */
    public final void run() {
        new AudienceReporter(this.layout).sendAudience();
    }
}
