/*
 * Sends tracking requests for AXdXCXhXiXnXaApiAdapter through its static loadAdUrl. With useCtu
 * set it requests every URL in the ctu list; otherwise it requests rbu with a fixed suffix and the
 * device info appended, then every URL in the itu list.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;

final class ClickTrackingTask implements Runnable {
	private AXdXCXhXiXnXaApiAdapter adapter;
	private boolean useCtu = false;

	public ClickTrackingTask(AXdXCXhXiXnXaApiAdapter adapter, boolean useCtu) {
		this.adapter = adapter;
		this.useCtu = useCtu;
	}

	@Override
	public final void run() {
		if (useCtu) {
			String ctu = adapter.adChina.getCtu();
			if (!TextUtils.isEmpty(ctu)) {
				// The pattern is a character class matching one '|', so "a|||b" splits into "a",
				// "", "", "b", and the empty pieces are skipped below.
				String[] ctuUrls = ctu.split("[|||]");
				if (ctuUrls != null) {
					for (String url : ctuUrls) {
						if (!TextUtils.isEmpty(url)) {
							AXdXCXhXiXnXaApiAdapter.loadAdUrl(url);
						}
					}
				}
			}
		} else {

			String rbu = adapter.adChina.getRbu();
			if (!TextUtils.isEmpty(rbu)) {
				AXdXCXhXiXnXaApiAdapter.loadAdUrl(rbu + "2,0,0,0&ma="
						+ adapter.deviceInfo);
			}

			String itu = adapter.adChina.getItu();
			if (!TextUtils.isEmpty(itu)) {

				String[] ituUrls = itu.split("[|||]");
				if (ituUrls != null) {
					for (String url : ituUrls) {
						if (!TextUtils.isEmpty(url)) {
							AXdXCXhXiXnXaApiAdapter.loadAdUrl(url);
						}
					}
				}
			}
		}
	}
}
