/*
 * Main-thread handler fed by ProgressTicker. Each message with what 1 shows adapter.countdownText
 * and sets it to the remaining seconds of adapter.videoView. It hides the text while the video's
 * duration is not yet known.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CountdownHandler extends Handler {

	private PublicCustomAdapter adapter;
	
	
	CountdownHandler(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
		    if(adapter.countdownText.getVisibility()==View.GONE){
			adapter.countdownText.setVisibility(View.VISIBLE);
		    }
			if(adapter.videoView.getDuration()>0){
				if(adapter.videoView.getDuration()-adapter.videoView.getCurrentPosition()>=0){
					// Remaining milliseconds are integer-divided into whole seconds. A 30000 ms
					// duration at position 12500 ms shows 17; a position past the end shows 0.
					adapter.countdownText.setText("剩余时间:"+(adapter.videoView.getDuration()-adapter.videoView.getCurrentPosition())/1000+"秒");
				}else{
					adapter.countdownText.setText("剩余时间:0秒");
				}
				
			}else{
				adapter.countdownText.setVisibility(View.GONE);
			}
			
			break;

		
		}
	}
}
