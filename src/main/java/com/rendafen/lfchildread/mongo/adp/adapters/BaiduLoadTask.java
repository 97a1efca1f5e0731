/*
 * Runnable that calls the adapter's loadBaidu when executed, so the load can be scheduled
 * elsewhere.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class BaiduLoadTask implements Runnable {
	private BaiDuApiAdapter adapter;
	
	BaiduLoadTask(BaiDuApiAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		adapter.loadBaidu();
	}
}
