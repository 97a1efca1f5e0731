/*
 * Runnable that has the adapter load its ad item's image, passing the app id with MOGO appended as
 * the second argument.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ImageLoadRunnable implements Runnable {
	
	private PublicCustomAdapter adapter;
	
	ImageLoadRunnable(PublicCustomAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public final void run() {
		adapter.loadImage(
				adapter.adItem.imageLink,  adapter.configInterface.getAppid() +"MOGO");
	}
}
