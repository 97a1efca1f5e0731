/*
 * Returns the video folder's path under external storage after asking mkdirs to create any folders
 * missing on the way.
 */
package com.rendafen.lfchildread.c;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	/**
	 * The folder of downloaded videos on external storage, created when missing.
	 */
	public static String getVideoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lfchildread/video");
		dir.mkdirs();
		return dir.getPath();
	}
}
