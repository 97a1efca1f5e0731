/*
 * Each start command runs its own download thread and uses its start id as the notification id, so
 * several downloads can run side by side while sharing one NotificationHelper. Progress is updated
 * from the worker thread. Cancelling the notification, opening the installer and stopping happen
 * on the main thread through the handler. A failed download only cancels its notification.
 */
package com.rendafen.lfchildread.mongo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallefen.sdk.dlplugin.util.notify.NotificationHelper;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Downloads the APK at extra "mogo_link" into the app's cache with a progress notification
 * titled by extra "mogo_title", then cancels it and opens the installer with the file. The
 * tracking URLs it is given are hit on the way: "rurl" when the download starts, "durl" when it
 * is done, "iurl" when the file goes to the installer.
 */
public class UpdateService extends Service {

	/**
	 * Created when the service is constructed, which happens on the main thread, so runnables
	 * posted to it run there.
	 */
	private Handler handler = new Handler();
	private NotificationHelper notifications;

	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String link = intent == null ? null : intent.getStringExtra("mogo_link");
		// With no link there is nothing to download, so this start is stopped at once.
		if (link == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String title = intent.getStringExtra("mogo_title");
		final String[] tracking = { intent.getStringExtra("rurl"), intent.getStringExtra("durl"), intent.getStringExtra("iurl") };
		L.i("AdsMOGO SDK", "download " + title + ": " + link);
		if (notifications == null) {
			notifications = new NotificationHelper(this);
		}
		notifications.showNotification(startId, android.R.drawable.stat_sys_download, title, link, title + "   0%");
		new Thread() {
			public void run() {
				track(tracking[0]);
				File apk = null;
				try {
					// Uses the external cache when there is one, else the internal cache; the name
					// comes from the link's hashCode, so the same link always writes to the same
					// file and overwrites it.
					apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "mogo_" + link.hashCode() + ".apk");
					URLConnection conn = new URL(link).openConnection();
					// getContentLength gives -1 when the server sends no length; progress is then
					// never updated and the notification keeps its "0%" text.
					int size = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int done = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						if (size > 0) {
							notifications.updateProgress(startId, done, size);
						}
					}
					out.close();
					in.close();
					track(tracking[1]);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "download err:" + e);
					// Clearing the file skips both the install tracking URL and the installer for
					// a failed or partial download.
					apk = null;
				}
				if (apk != null) {
					track(tracking[2]);
				}
				final File file = apk;
				// stopSelf gets this start's id, so the service keeps running while a later
				// start's download is still in progress.
				handler.post(new Runnable() {
					public void run() {
						notifications.cancelNotification(startId);
						if (file != null) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * Sends a GET to a tracking URL and logs its status; a null or empty URL, such as an extra
	 * that was never set, is skipped.
	 */
	private static void track(String url) {
		if (!TextUtils.isEmpty(url)) {
			L.i("AdsMOGO SDK", "download track " + url + ": " + new MongoNetWorkHelper().getStatusCodeByGetType(url));
		}
	}
}
