/*
 * Touch handler for the video ad. A touch while the video plays marks the adapter as clicked and
 * opens the ad link in MongoWebView. It first stores the adapter in AdCache under this listener's
 * toString key, so the web view can report the click. If that activity cannot start, the entry is
 * removed, the link opens externally and the click is counted here.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;

final class OpenWebViewTouchListener implements View.OnTouchListener{
		private PublicCustomAdapter adapter;
		
		OpenWebViewTouchListener(PublicCustomAdapter adapter) {
			super();
			this.adapter=adapter;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// Touches while the video is not playing are ignored.
			if(adapter.videoView.isPlaying()){
				adapter.setClicked(true);
			}else{
				return false;
			}
			
			AdCache.getInstance();
			String singleton = toString();
			try {
				AdCache.getAdapterMap().put(singleton, adapter);
				Intent intent = new Intent(adapter.context,
						MongoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", adapter.adItem.link);
				bundle.putString("sendClickSingleton", singleton);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);

			} catch (Exception ex) {
				 
				AdCache.getAdapterMap().remove(singleton);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(adapter.adItem.link);
				intent.setData(content_url);
				adapter.context.startActivity(intent);
				adapter.sendClickCount();
			}
			// Returning false leaves the event to the view's other handling, even after the page
			// has opened.
			return false;
		
	}
}
