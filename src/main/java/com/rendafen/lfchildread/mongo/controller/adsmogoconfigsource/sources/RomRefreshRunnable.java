/*
 * Scheduled by MongoConfigRomSourceFast after a ROM hit; when run, it starts the ROM source's next
 * source, if one is still set.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources;

import com.rendafen.lfchildread.mongo.util.L;

final class RomRefreshRunnable implements Runnable {
	private MongoConfigRomSourceFast romSource;
	
	public RomRefreshRunnable(MongoConfigRomSourceFast owner, String timeStamp, MongoConfigRomSourceFast source) {
		this.romSource = source;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		
		if (romSource.nextSource != null) {
			romSource.nextSource.startRefresh();
		}
	}
}
