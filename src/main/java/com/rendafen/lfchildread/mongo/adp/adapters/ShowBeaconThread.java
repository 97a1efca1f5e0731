/*
 * Thread that requests each show-beacon URL of the adapter's ad info in order, one sendUrl call
 * per URL; a null array sends nothing.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ShowBeaconThread extends Thread {
	private BeaconWebViewClient client;
	ShowBeaconThread(BeaconWebViewClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		String[] showbeaconurl = client.adapter.adInfo.getShowbeaconurl();
        if(showbeaconurl != null){
        	for(String url : showbeaconurl){
        		client.adapter.sendUrl(url);
        	} 
        }
	}
}
