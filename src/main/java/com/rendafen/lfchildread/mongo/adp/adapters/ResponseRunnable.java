/*
 * Holds an HTML string and on run passes it to the adapter's showWebAd, on whatever thread runs
 * it.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ResponseRunnable implements Runnable {
	private AXdXCXhXiXnXaApiAdapter adapter;
	private String html;

	public ResponseRunnable(AXdXCXhXiXnXaApiAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.showWebAd(html);
	}
}
