/*
 * Runnable that defers a key-based load: when run, it passes the ration's key to the adapter's
 * loadKey.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

final class AdKeyTask implements Runnable {
	private FXrXaXcXtXaXlAdapter adapter;
	private Ration ration;
	
	public AdKeyTask(FXrXaXcXtXaXlAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}
	
	@Override
	public final void run() {
		adapter.loadKey(ration.key);
	}
}
