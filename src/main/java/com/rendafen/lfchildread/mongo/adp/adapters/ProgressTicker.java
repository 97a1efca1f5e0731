/*
 * Thread that posts a what-1 message to CountdownHandler about once a second while
 * adapter.countdownRunning is true and the video is neither paused nor stopped. This lets the
 * countdown text update on the main thread. Clearing countdownRunning ends the loop.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Message;

public final class ProgressTicker extends Thread {
	
	private PublicCustomAdapter adapter;
	
	public ProgressTicker(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final void run() {
		try {
		while (adapter.countdownRunning) {
			if(!adapter.videoPaused){
			if (adapter.videoView.isPlaying()) { 
				try {
					Message msg=new Message();
					msg.what=1;
					adapter.countdownHandler.sendMessage(msg);
					sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		}
		} catch (Exception e) {
			// any other error ends the ticker
		} 

	}

}
