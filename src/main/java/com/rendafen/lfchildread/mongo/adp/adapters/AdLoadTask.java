/*
 * Runnable that, when run, hands its stored URL to the adapter's openUrl on whatever thread
 * executes it.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class AdLoadTask implements Runnable {
	private FXrXaXcXtXaXlAdapter adapter;
	private String url;
	
	public AdLoadTask(FXrXaXcXtXaXlAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}
	
	@Override
	public final void run() {
		adapter.openUrl(url);
	}
}
