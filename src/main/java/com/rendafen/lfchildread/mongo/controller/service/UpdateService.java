package com.rendafen.lfchildread.mongo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the APK at extra "mogo_link" (titled "mogo_title") into the app's cache and opens
 * the installer with it.
 */
public class UpdateService extends Service {

	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String link = intent == null ? null : intent.getStringExtra("mogo_link");
		if (link == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		L.i("AdsMOGO SDK", "download " + intent.getStringExtra("mogo_title") + ": " + link);
		new Thread() {
			public void run() {
				try {
					File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "mogo_" + link.hashCode() + ".apk");
					InputStream in = new URL(link).openStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "download err:" + e);
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
