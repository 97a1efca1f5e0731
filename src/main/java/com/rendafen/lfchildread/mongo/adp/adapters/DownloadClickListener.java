/*
 * Positive-button handler of a download dialog. It starts the APK download through MongoUtilTool
 * with the ad item's cid, link and app name. It then counts the click and the download for the
 * ration type and closes the ad.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

final class DownloadClickListener implements DialogInterface.OnClickListener{
		
		private PublicCustomAdapter adapter;
		
		DownloadClickListener(PublicCustomAdapter adapter) {
			super();
			this.adapter=adapter;
		}

		@Override
		public final void onClick(DialogInterface dialog, int id) {
			
			
			MongoUtilTool.downloadAPK(adapter.getRation().type, adapter.adItem.cid, adapter.adItem.link,  adapter.adItem.appName,adapter.context);
			
			adapter.sendClickCount();
			adapter.sendDownloadCount(adapter.getRation().type);
			adapter.closeAd();
		}
		
	}
