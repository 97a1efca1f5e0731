/*
 * Run one second after a type-32 ROM hit; it clears MongoUtil.splashTimerPending and cancels the
 * ROM source's current timer.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources;

import com.rendafen.lfchildread.mongo.util.MongoUtil;

import java.util.TimerTask;

final class RomRefreshTimerTask extends TimerTask {
	private MongoConfigRomSourceFast romSource;

	RomRefreshTimerTask(MongoConfigRomSourceFast source) {
		super();
		this.romSource = source;
	}

	@Override
	public final void run() {
		MongoUtil.splashTimerPending = false;
		romSource.refreshTimer.cancel();
	}
}
