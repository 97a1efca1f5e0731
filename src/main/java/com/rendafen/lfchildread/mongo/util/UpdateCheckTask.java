/*
 * Runs the update check off the UI thread. After a one-second pause it builds the check URL from
 * the activity's package info and device details and asks remind for an Update. When that update
 * is due, it posts it to remind.handler.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.rendafen.lfchildread.mongo.model.obj.Update;

import java.net.URLEncoder;

final class UpdateCheckTask implements Runnable {
	private MongoAppUpdateRemind remind = null;

	private UpdateCheckTask(MongoAppUpdateRemind remind) {
		this.remind = remind;
	}

	// Package-visible entry point; the byte argument is unused.
	UpdateCheckTask(MongoAppUpdateRemind remind, byte ignored) {
		this(remind);
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000);
			if (remind.activity == null) {
				L.e("AdsMOGO SDK", "MongoAppUpdateRemind activity is null");
				return;
			}
			String packageName = remind.activity.getPackageName();
			PackageInfo info = remind.activity.getPackageManager().getPackageInfo(
					packageName, 0);
			int versionCode = info.versionCode;
			String model = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
			String appCode = remind.getAppCode(remind.activity);
			String appCodeNew = URLEncoder.encode(appCode, "utf-8");
			// Format arguments go in this order: appId, device id, URL-encoded app code, the
			// literal "Android", URL-encoded model, version code.
			String urlString = String.format(remind.getUpdateUrl(),
					remind.appId, remind.getDeviceId(remind.activity), appCodeNew, "Android", model, versionCode);
			urlString = remind.getFormatedURLString(urlString);
			Update update = remind.requestUpdate(urlString);
			if (update != null) {
				// since = now - ut*3,600,000 - getTime(), so with ut 24 the update is posted once
				// now is at least 86,400,000 ms past getTime(), or at once when forceRemind is
				// set.
				long since = System.currentTimeMillis()
						- update.ut * 60 * 60 * 1000;
				since -= remind.getTime();
				if (remind.forceRemind || (since >= 0)) {
					Message msg = new Message();
					msg.obj = update;
					if (remind.listener != null) {
						// What 2 sends the Update to the listener; what 1 makes the handler show
						// its own dialog.
						msg.what = 2;
					} else {
						msg.what = 1;
					}
					remind.handler.sendMessage(msg);
					// The time stamp is only renewed for unforced checks, so a forced check does
					// not restart the interval.
					if (!remind.forceRemind) {
						remind.addTimeStamp();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "MongoAppUpdateRemind Exception msg is" + e.getMessage() );
		}
	}
}
