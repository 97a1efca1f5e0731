/*
 * Prepared handler that starts the video as soon as the player is ready, but only when
 * adapter.playOnPrepared is set. After starting the video it calls setVideoStarted(false).
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private PublicCustomAdapter adapter;
	
	VideoPreparedListener(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if(adapter.playOnPrepared){
			adapter.startVideo();
			adapter.setVideoStarted(false);
			}
		
	}
}
