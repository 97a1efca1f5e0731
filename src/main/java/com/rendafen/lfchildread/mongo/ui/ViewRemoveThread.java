/*
 * Sleeps on its own thread, then posts the cleanup to the layout's handler, so the views are
 * removed on the thread that owns that handler; an interrupt during the sleep skips the cleanup
 * entirely.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * After a push, waits until the transition is over, then removes every child of the banner but
 * the new ad and its close container: old ads an animation left behind.
 */
final class ViewRemoveThread extends Thread {
	/** Longer than the longest transition (1000 ms) plus the 100 ms removal delay after it. */
	private static final long WAIT_MILLIS = 1500;
	private final MongoLayout layout;
	private final ViewGroup newView;

	public ViewRemoveThread(MongoLayout layout, ViewGroup newView) {
		this.layout = layout;
		this.newView = newView;
	}

	public final void run() {
		try {
			Thread.sleep(WAIT_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		this.layout.handler.post(new Runnable() {
			public void run() {
				// a later push owns the layout now
				if (layout.currentSubView != newView) {
					return;
				}
				// Walks backwards because each removal shifts the later indices; with children
				// [old, close, new], i=2 and i=1 are kept and i=0 is removed.
				for (int i = layout.getChildCount() - 1; i >= 0; i--) {
					View child = layout.getChildAt(i);
					if (child != newView && child != layout.closeContainer) {
						layout.removeView(child);
					}
				}
			}
		});
	}
}
