/*
 * Runnable that PostLoadTask posts to the container's handler; it calls showAd on the second
 * constructor argument, the callback adapter.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class AdapterCallbackTask implements Runnable {
	private AnMobAPIAdapter adapter;

	public AdapterCallbackTask(AnMobAPIAdapter adapter,
			AnMobAPIAdapter callbackAdapter) {
		this.adapter = callbackAdapter;
	}

	public final void run() {
		adapter.showAd();
	}
}
