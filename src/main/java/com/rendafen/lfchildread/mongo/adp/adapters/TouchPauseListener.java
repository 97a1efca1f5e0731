/*
 * Touch handler that sends a track event on each touch down. It returns false so the view still
 * handles the gesture normally.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class TouchPauseListener implements View.OnTouchListener {
		
		private PublicCustomAdapter adapter;
		
		TouchPauseListener(PublicCustomAdapter adapter) {
			super();
			this.adapter=adapter;
		}

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				adapter.sendTrackEvent();
			}
			return false;
			
		}
	}
