/*
 * Holds an ad HTML string until run, then passes it to the adapter's displayHtml; ApiRequestTask
 * posts it through a Handler.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class AdapterLoadRunnable implements Runnable {
	private APIAdapter adapter;
	private String html;

	public AdapterLoadRunnable(APIAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		this.adapter.displayHtml(html);
	}
}
