/*
 * Confirm button of ClickWebViewClient's download prompt. It starts UpdateService with the
 * adapter's keys[0] as uuid and the ad's reqid and adid. If that throws, it falls back to a VIEW
 * intent, and then it counts the click.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class ClickWebDownloadListener implements
		DialogInterface.OnClickListener {

	private ClickWebViewClient clickClient;
	private String clickUrl;
	
	ClickWebDownloadListener(ClickWebViewClient client, String clickContent) {
		clickClient = client;
		clickUrl = clickContent;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// When keys is missing or has fewer than two entries, or adInfo is null, the button
			// does nothing and no click is counted.
			if (clickClient.adapter.keys != null && clickClient.adapter.keys.length > 1 && clickClient.adapter.adInfo != null) {
				try {
					Intent intent = new Intent(
							clickClient.adapter.context,
							UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", clickUrl);
					intent.putExtra("isAduu", true);
					intent.putExtra("uuid", clickClient.adapter.keys[0]);
					
					intent.putExtra("reqid", clickClient.adapter.adInfo.getReqid());
					intent.putExtra("adid", clickClient.adapter.adInfo.getAdid());
					clickClient.adapter.context.startService(intent);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(clickUrl));
					clickClient.adapter.context.startActivity(intent);
				}
				
				clickClient.adapter.reportClick();
			}
		} catch (Exception e) {
			// Any exception that escapes, including one from the fallback or from reportClick, is
			// only logged.
			L.e("AdsMOGO SDK", "adsmogo not UpdateService");
		}
	}
}
