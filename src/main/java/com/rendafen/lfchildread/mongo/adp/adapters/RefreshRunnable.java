/*
 * Wraps the adapter's refresh call in a Runnable so it can be posted or scheduled.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class RefreshRunnable implements Runnable {
	private AXdXCXhXiXnXaApiAdapter adapter;

	private RefreshRunnable(AXdXCXhXiXnXaApiAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point used by the owning adapter.
	RefreshRunnable(AXdXCXhXiXnXaApiAdapter adapter, byte ignored) {
		// The byte value is never read; the call only reaches the private constructor.
		this(adapter);
	}

	@Override
	public final void run() {
		adapter.refresh();
	}
}
