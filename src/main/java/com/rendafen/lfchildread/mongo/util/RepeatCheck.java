/*
 * Lazily fills one static list of package names on the first call and returns that same list on
 * every later call, whatever context is passed.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the installed packages, so ads for apps already installed can be told apart.
 */
public final class RepeatCheck {

	private static ArrayList installedApps = null;

	/** The installed package names, read once per process. */
	public static synchronized ArrayList getInstalledApps(Context context) {
		if (installedApps == null) {
			installedApps = new ArrayList();
			try {
				List packages = context.getPackageManager().getInstalledPackages(0);
				for (Object info : packages) {
					installedApps.add(((PackageInfo) info).packageName);
				}
			} catch (Exception e) {
				// On failure the empty or partly filled list stays cached, so the read is not
				// retried in this process.
				L.e("AdsMOGO SDK", "getInstalledApps err:" + e);
			}
		}
		return installedApps;
	}
}
