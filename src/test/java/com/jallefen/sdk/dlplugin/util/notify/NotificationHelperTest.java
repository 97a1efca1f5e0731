/*
 * Drives NotificationHelper against Robolectric's shadow NotificationManager and reads back what
 * was posted under each id. The first test walks one id through show, progress, ticker, icon and
 * cancel. The second checks a short ticker update and updates sent to an id that was never shown.
 */
package com.jallefen.sdk.dlplugin.util.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager manager =
			shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	private final NotificationHelper helper = new NotificationHelper(context);

	@Test
	public void showUpdateAndCancel() {
		helper.showNotification(7, android.R.drawable.stat_sys_download, "title", "text", "loading 10%");
		Notification n = manager.getNotification(7);
		assertEquals("title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("loading 10%", n.tickerText.toString());
		// FLAG_NO_CLEAR marks the notification as not removable by the user's clear action, and
		// the later progress update must keep it set.
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);

		helper.updateProgress(7, 40, 200);
		n = manager.getNotification(7);
		assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals(200, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);

		// The expected "loading 55%" shows the update's text taking the place of the end of the
		// shown ticker "loading 10%".
		helper.updateTicker(7, " 55%");
		assertEquals("loading 55%", manager.getNotification(7).tickerText.toString());

		helper.updateIcon(7, context.getDrawable(android.R.drawable.stat_sys_download_done));
		assertNotNull(manager.getNotification(7).getLargeIcon());

		helper.cancelNotification(7);
		assertNull(manager.getNotification(7));
	}

	@Test
	public void shortTickerAndUnknownId() {
		helper.showNotification(3, android.R.drawable.stat_sys_download, "t", "x", "abcd");
		helper.updateTicker(3, "XY");
		// A four-character ticker updated with two characters is expected to fall back to the
		// fixed error text rather than a spliced one.
		assertEquals("初始化错误", manager.getNotification(3).tickerText.toString());

		helper.updateProgress(9, 1, 2);
		helper.updateTicker(9, "XY");
		helper.updateIcon(9, context.getDrawable(android.R.drawable.stat_sys_download));
		// Updates to id 9, which was never shown, post nothing, so only id 3 remains.
		assertEquals(1, manager.size());
	}
}
