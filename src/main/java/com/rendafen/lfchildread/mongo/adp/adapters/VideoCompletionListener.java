/*
 * Completion handler for the video ad: it stops the player, clears the configured container, hides
 * the countdown and video views and drops the prepared listener. Only then does it call
 * adapter.onVideoComplete, so that call sees the video already torn down.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
		private PublicCustomAdapter adapter;
		
		VideoCompletionListener(PublicCustomAdapter adapter) {
			super();
			this.adapter=adapter;
		}

		@Override
		public final void onCompletion(MediaPlayer mp) {
			
			mp.stop();
			
			adapter.configInterface.getView().removeAllViews();
			adapter.setShowingVideo(false);
			adapter.countdownText.setVisibility(View.GONE);
			adapter.videoView.setVisibility(View.GONE);
			adapter.setPreparedListener(null);
			adapter.onVideoComplete();
		}
	}
