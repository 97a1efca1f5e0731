/*
 * Runnable that refreshes the ad with the adapter's pendingUrl, read when the task runs, not when
 * it is built.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class BaiduRefreshTask implements Runnable {
	private BaiDuApiAdapter adapter;
	
	BaiduRefreshTask(BaiDuApiAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		adapter.refreshAd(adapter.pendingUrl);
	}
}
