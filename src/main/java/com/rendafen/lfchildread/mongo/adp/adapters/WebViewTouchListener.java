/*
 * Touch listener that notifies the adapter on each finger-down and returns false, so the WebView
 * still handles the touch and link clicks go ahead.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {
	private WebViewLoader loader;

	WebViewTouchListener(WebViewLoader loader) {
		this.loader = loader;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			loader.adapter.onTouchDown();
		}
		return false;
	}
}
