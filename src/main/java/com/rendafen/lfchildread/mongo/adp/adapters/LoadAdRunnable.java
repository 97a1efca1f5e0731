/*
 * Keeps an HTML string and, when run, passes it to the AXdXuXuAdapter's showWebAd.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class LoadAdRunnable implements Runnable {
	private AXdXuXuAdapter adapter;
	private String html;

	public LoadAdRunnable(AXdXuXuAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.showWebAd(html);
	}
}
