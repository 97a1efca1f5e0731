/*
 * Listener handed to the banner's transition animation; it keeps the layout and the view being
 * replaced, and with a null old view its callback does nothing.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.animation.TransitionAnimation;

/**
 * When the turning banner is edge-on, hides the old ad and has it removed, so the new one shows
 * on the way back.
 */
final class LayoutSlideListener implements TransitionAnimation.SlideListener {
	private MongoLayout layout;
	private ViewGroup oldView;

	public LayoutSlideListener(MongoLayout layout, ViewGroup oldView) {
		this.layout = layout;
		this.oldView = oldView;
	}

	public final void onSlide() {
		if (this.oldView != null) {
			// the removal waits until the current draw is over
			this.oldView.setVisibility(View.GONE);
			// The removal is posted as a RemoveViewRunnable to the layout's handler, so it runs
			// later on that handler's thread rather than inside this callback.
			this.layout.handler.post(new RemoveViewRunnable(this.layout, this.oldView));
		}
	}
}
