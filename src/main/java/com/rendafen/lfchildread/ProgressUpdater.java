/*
 * Background thread that copies the player's position into the seek bar every 200 ms.
 */
package com.rendafen.lfchildread;

import android.media.MediaPlayer;

/**
 * Keeps the seek bar at the player's position while it plays. It ends when the player stops or
 * is released; the next episode's player gets its own updater.
 */
class ProgressUpdater extends Thread {
	final MoviePreparedListener listener;

	ProgressUpdater(MoviePreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The player is read once. A later play() that swaps mediaPlayer does not redirect this
		// thread; it keeps polling the released player and stops.
		MediaPlayer player = this.listener.activity.mediaPlayer;
		try {
			while (player.isPlaying()) {
				this.listener.activity.seekBar.setProgress(player.getCurrentPosition());
				Thread.sleep(200);
			}
		} catch (Exception e) {
			// released (IllegalStateException) or interrupted: stop
		}
	}
}
