/*
 * Keeps fetched ad HTML until run on the handler that AdfonicRequestTask posts it to, then calls
 * showWebAd with it.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class AdfonicLoadRunnable implements Runnable {
	private AXdXfXoXnXiXcAdapter adapter;
	private String html;

	public AdfonicLoadRunnable (AXdXfXoXnXiXcAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.showWebAd(html);
	}
}
