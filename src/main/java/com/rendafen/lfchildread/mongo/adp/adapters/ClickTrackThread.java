/*
 * Background thread that fills adapter.twoClickUrlFormat with a fixed code, the app id, the ration
 * type, the ad item's cid and the click point, then sends a GET through MongoNetWorkHelper. A
 * click at (12, 40), for example, becomes the argument "12,40". The returned status code is not
 * acted on, and running off the main thread keeps the network call away from the UI.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

final class ClickTrackThread extends Thread {

	private int clickX;
	private int clickY;
	private PublicCustomAdapter adapter;
	
	ClickTrackThread(PublicCustomAdapter adapter, int clickX, int clickY) {
		super();
		this.adapter=adapter;
		this.clickX = clickX;
		this.clickY = clickY;
	}

	@Override
	public final void run() {
		String url = String.format(adapter.twoClickUrlFormat, 
				317, 
				adapter.configInterface.getAppid(), 
				adapter.getRation().type,
				adapter.adItem.cid,
				clickX + "," + clickY);
		
		MongoNetWorkHelper httpConn = new MongoNetWorkHelper();
		int isOk = httpConn.getStatusCodeByGetType(url);
		L.i("AdsMOGO SDK","tow Click url:" + url + ",StatusCode:" + isOk);
	}
}
