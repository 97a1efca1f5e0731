/*
 * Thread that sends the first count URLs of the array through the adapter, skipping null or empty
 * entries; count must not exceed the array length.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

final class UrlReporterThread extends Thread {
	private AXdXwXoApiAdapter adapter;
	private int count;
	private String[] urls;
	
	UrlReporterThread(AXdXwXoApiAdapter adapter, int count, String[] urls) {
		this.adapter = adapter;
		this.count = count;
		this.urls = urls;
	}
	
	@Override
	public final void run() {
		// For example, count 2 with {"u1", ""} sends only u1.
		for(int i = 0; i < count; i++) {
			if(!TextUtils.isEmpty(urls[i])) {
				adapter.sendUrl(urls[i]);
			}
		}
	}
}
