package com.rendafen.lfchildread.mongo.adp.adapters;

final class ImageLoadRunnable implements Runnable {
	
	private PublicCustomAdapter adapter;
	
	ImageLoadRunnable(PublicCustomAdapter publiccustomadapter) {
		super();
		adapter=publiccustomadapter;
	}

	@Override
	public final void run() {
		adapter.loadImage(
				adapter.adItem.imageLink,  adapter.configInterface.getAppid() +"MOGO");
	}
}
