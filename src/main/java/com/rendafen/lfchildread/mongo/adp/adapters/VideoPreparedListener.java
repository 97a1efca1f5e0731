package com.rendafen.lfchildread.mongo.adp.adapters;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private PublicCustomAdapter adapter;
	
	VideoPreparedListener(PublicCustomAdapter publiccustomadapter) {
		super();
		adapter=publiccustomadapter;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if(adapter.playOnPrepared){
			adapter.startVideo();
			adapter.setVideoStarted(false);
			}
		
	}
}
