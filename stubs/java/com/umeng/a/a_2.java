// Stand-in for an outside analytics SDK's session hooks (not available here). It only keeps the
// count of open sessions so the app's onPause/onResume calls run.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	static int openSessions;

	/** Session paused (called from onPause). */
	public static void a(Context context) {
		openSessions--;
	}

	/** Session resumed (called from onResume). */
	public static void b(Context context) {
		openSessions++;
	}
}
