/*
 * Runnable that starts ad rotation on the layout; it first creates a MongoCore from the layout and
 * its listener if core is null, so an existing core is reused.
 */
package com.rendafen.lfchildread.mongo.ui;

import com.rendafen.lfchildread.mongo.controller.MongoCore;

public final class StateChangeTask implements Runnable {

	private MongoLayout layout;

	public StateChangeTask(MongoLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		if (this.layout.core == null) {
			this.layout.core = new MongoCore(this.layout, this.layout.listener);
		}
		this.layout.core.startRotate(true);
	}
}
