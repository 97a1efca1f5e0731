/*
 * Shows the crash toast from a fresh thread; Looper.prepare and Looper.loop give it the message
 * queue Toast needs, and loop keeps the thread alive until the process is killed.
 */
package com.rendafen.lfchildread.mongo.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	private CrashHandler crashHandler = null;
	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT)
				.show();
		Looper.loop();
	}
}
