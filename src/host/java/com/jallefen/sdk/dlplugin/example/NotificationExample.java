/*
 * Drives NotificationHelper through one notification's life under Robolectric and prints what the
 * shadow notification manager holds after each step. Every helper call and every print use id 1.
 * Each print reads posted.getNotification(1), so the title, ticker, progress, large icon and
 * no-clear flag shown are those of the latest post.
 */
package com.jallefen.sdk.dlplugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jallefen.sdk.dlplugin.util.notify.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Example of the dlplugin util library under Robolectric: a download notification is shown,
 * its progress and ticker are updated, then it is cancelled.
 * Run: mvn -q -B test -Dtest=NotificationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationExample {

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		// The shadow records what the app's NotificationManager is given, so the test can read
		// posted notifications back.
		ShadowNotificationManager posted =
				shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationHelper helper = new NotificationHelper(context);

		helper.showNotification(1, android.R.drawable.stat_sys_download, "episode.mp4", "Downloading", "episode.mp4   0%");
		print("shown", posted.getNotification(1));
		// Four rounds with p = 25, 50, 75, 100 and max 100. The ticker is padded to three digits,
		// so 25 gives " 25%".
		for (int p = 25; p <= 100; p += 25) {
			helper.updateProgress(1, p, 100);
			helper.updateTicker(1, String.format("%3d%%", p));
			print("progress", posted.getNotification(1));
		}
		helper.updateIcon(1, context.getDrawable(android.R.drawable.stat_sys_download_done));
		print("icon", posted.getNotification(1));
		helper.cancelNotification(1);
		// size() counts the notifications still held after the cancel.
		System.out.println("cancelled: notifications posted = " + posted.size());
	}

	private static void print(String step, Notification n) {
		System.out.println(step + ": title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " ticker=\"" + n.tickerText + "\" progress=" + n.extras.getInt(Notification.EXTRA_PROGRESS)
				+ "/" + n.extras.getInt(Notification.EXTRA_PROGRESS_MAX)
				+ " largeIcon=" + (n.getLargeIcon() != null) + " noClear=" + ((n.flags & Notification.FLAG_NO_CLEAR) != 0));
	}
}
