/*
 * Error handler for the video ad. It reports a failed result, clears the container and hides
 * whichever views exist. It then deletes the local video file on a VideoFileDeleter thread.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

import com.rendafen.lfchildread.mongo.util.L;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
		/**
		 * Package-visible so that VideoFileDeleter can reach adapter.videoPath through this
		 * listener.
		 */
		final PublicCustomAdapter adapter;
		
		VideoErrorListener(PublicCustomAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

			L.e("AdsMOGO SDK", "Can not play video");
			adapter.sendResult(false, null);

			adapter.configInterface.getView().removeAllViews();
			adapter.setShowingVideo(false);
			if (adapter.countdownText != null) {
				adapter.countdownText.setVisibility(View.GONE);
			}
			if (adapter.videoView != null) {
				adapter.videoView.setVisibility(View.GONE);
				adapter.setPreparedListener(null);
			}

			new VideoFileDeleter(this).start();

			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	}
