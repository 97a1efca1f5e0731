package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private S2sEventListener owner;

	private String url;

	DownloadConfirmListener(S2sEventListener eventlistener, String sUrl) {
		owner=eventlistener;

		url = sUrl;

	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j) {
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
