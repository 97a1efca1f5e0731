/*
 * Holds a layout and one of its child views and removes the child when run; a null layout or view
 * makes the run do nothing, and each removal is logged.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.util.L;

/**
 * Takes a view out of the banner, on the layout's thread.
 */
public final class RemoveViewRunnable implements Runnable {
	private MongoLayout layout;
	private ViewGroup view;

	public RemoveViewRunnable(MongoLayout layout, ViewGroup view) {
		this.layout = layout;
		this.view = view;
	}

	public final void run() {
		if (this.layout != null && this.view != null) {
			L.i("AdsMOGO SDK", "RemoveAdView>" + this.view);
			this.layout.removeView(this.view);
		}
	}
}
