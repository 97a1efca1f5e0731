/*
 * Runnable that sends the Baidu click log for one URL off the calling thread, logging the response
 * only when sendClickLog returns non-null.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.util.L;

final class ClickLogTask implements Runnable {
	private BaiDuApiAdapter adapter;
	private String clickUrl;
	
	ClickLogTask(BaiDuApiAdapter adapter, String clickUrl) {
		this.adapter = adapter;
		this.clickUrl = clickUrl;
	}
	
	@Override
	public final void run() {
		String s = adapter.sendClickLog(clickUrl);
		if(s != null){
            L.d("AdsMOGO SDK", "BaiDuApiAdapter load Clklogurl:" + clickUrl+","+s);
        }
	}
}
