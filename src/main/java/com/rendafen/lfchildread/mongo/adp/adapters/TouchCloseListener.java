/*
 * Touch handler for the cover view. On touch down, it sets the ration's cc to "/1?", sends a track
 * event, hides the cover and shows the close button. It returns true, so the whole gesture is
 * consumed.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class TouchCloseListener implements View.OnTouchListener {
	
	private PublicCustomAdapter adapter;
	
	TouchCloseListener(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			adapter.getRation().cc = "/1?";
			adapter.sendTrackEvent();
			
			adapter.coverView.setVisibility(View.GONE);
			adapter.adLayout.setCloseButtonVisibility(View.VISIBLE);
			
		}
		return true;
}
}
