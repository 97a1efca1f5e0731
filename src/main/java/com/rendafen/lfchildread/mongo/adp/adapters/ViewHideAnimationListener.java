/*
 * Animation listener that, when the animation ends, sets the cover view to GONE and shows the ad
 * layout's close button. This is the same end state TouchCloseListener reaches on touch down.
 * Start and repeat events are ignored.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

final class ViewHideAnimationListener implements Animation.AnimationListener {

	private PublicCustomAdapter adapter;
	
	ViewHideAnimationListener(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
		adapter.coverView.setVisibility(View.GONE);
		adapter.adLayout.setCloseButtonVisibility(View.VISIBLE);
			
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
