package com.rendafen.lfchildread.mongo.ui;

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
			// 8 is View.GONE; the removal waits until the current draw is over
			this.oldView.setVisibility(8);
			this.layout.handler.post(new RemoveViewRunnable(this.layout, this.oldView));
		}
	}
}
