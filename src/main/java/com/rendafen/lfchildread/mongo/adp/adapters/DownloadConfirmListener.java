/*
 * Download-confirm button listener with two modes, fixed by the constructor used. With a
 * FractalWebClient, it sends the adapter's first click URL to UpdateService and reports through
 * sendClick. With an S2sEventListener, it sends the given URL, marks the intent with isAduu and
 * reports through notifyClicked.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Exactly one of owner and client is set. onClick checks client first, so owner is read only
	 * when client is null.
	 */
	private S2sEventListener owner;

	private String url;

	private FractalWebClient client;

	/** The download of a type-50 ad (its first click URL), counted as its click. */
	DownloadConfirmListener(FractalWebClient client) {
		this.client = client;
		url = client.adapter.adInfo.getAdclickurl1();
	}

	DownloadConfirmListener(S2sEventListener eventListener, String url) {
		owner=eventListener;

		this.url = url;

	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (client != null) {
			Intent intent = new Intent(client.adapter.activity, UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", url);
			client.adapter.activity.startService(intent);
			client.adapter.sendClick();
			return;
		}
		// Only this path falls back to an external VIEW intent when the service cannot start; the
		// client path above has no fallback.
		try {
			Intent intent = new Intent(owner.adapter.activity,
					UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", url);
			intent.putExtra("isAduu", true);
			owner.adapter.activity.startService(intent);
			owner.adapter.notifyClicked();
		} catch (Exception ex) {
			L.e("AdsMOGO SDK", "adsmogo not UpdateService");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			owner.adapter.activity.startActivity(intent);
			owner.adapter.notifyClicked();
		}
	}
}
