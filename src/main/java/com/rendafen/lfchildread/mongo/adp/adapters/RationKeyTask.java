/*
 * Runnable that starts the AXdXwXo adapter's load by passing the ration's key to loadWithKey when
 * executed.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

final class RationKeyTask implements Runnable {
	private AXdXwXoApiAdapter adapter;
	private Ration ration;

	public RationKeyTask(AXdXwXoApiAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	public final void run() {
		adapter.loadWithKey(ration.key);
	}
}
