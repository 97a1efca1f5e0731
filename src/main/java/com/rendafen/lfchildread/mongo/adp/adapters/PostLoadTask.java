/*
 * Runnable that fetches ad data for the ration key on the calling thread, then, if the returned
 * status is "0" and the container has a handler, posts AdapterCallbackTask so showAd runs on that
 * handler's thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

final class PostLoadTask implements Runnable {
	private AnMobAPIAdapter adapter;
	private AnMobAPIAdapter callbackAdapter;
	private Ration ration;

	public PostLoadTask(AnMobAPIAdapter adapter,
			AnMobAPIAdapter callbackAdapter, Ration ration) {
		this.adapter = adapter;
		this.callbackAdapter = callbackAdapter;
		this.ration = ration;
	}

	public final void run() {
		// 发送请求
		adapter.loadKeyData(ration.key);
		// Status is compared as the string "0".
		if (adapter.adInfo.status.equals("0") && adapter.container != null) {
			Handler handler = adapter.container.getHandler();
			if (handler != null) {
				handler.post(new AdapterCallbackTask(adapter, callbackAdapter));
			}
		}
	}
}
