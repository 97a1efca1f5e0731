/*
 * Posts and updates download notifications, one per long id. showNotification builds a
 * NotificationEntry, stores it in the map and posts it; the progress, icon and ticker updates
 * change that stored entry and post it again under the same derived notification id. Updates for
 * an id never shown are ignored.
 */
package com.jallefen.sdk.dlplugin.util.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
	
	/**
	 * Keyed by the autoboxed Long id, so lookups only match entries stored through
	 * showNotification.
	 */
	private Map notifications = new HashMap();
	private final String tag = "NotificationHelper";
	private Context context;
	private NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		notifications = new HashMap();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The entry stays in the map, so a later updateProgress or updateIcon for this id posts the
	 * notification again.
	 */
	public void cancelNotification(long id) {
		notificationManager.cancel(NotificationEntry.notificationId(id));
	}

	public void updateProgress(long id, int progress, int max) {
		// A null entry means showNotification was never called for this id, so nothing is posted.
		NotificationEntry entry = (NotificationEntry) notifications.get(id);
		if (entry != null) {
			entry.setProgress(progress, max);
			notificationManager.notify(NotificationEntry.notificationId(id), entry.getNotification());
		}
	}

	/**
	 * Calling this again with the same id replaces the stored entry and reposts under the same
	 * notification id.
	 */
	public synchronized void showNotification(long id, int icon, String title, String text, String ticker) {
		NotificationEntry entry = new NotificationEntry(context, id, icon, title, text, ticker);
		// The user cannot swipe this away; it has to be removed through cancelNotification.
		entry.getNotification().flags = Notification.FLAG_NO_CLEAR;
		notifications.put(id, entry);
		notificationManager.notify(NotificationEntry.notificationId(id), entry.getNotification());
	}

	public void updateIcon(long id, Drawable drawable) {
		if (drawable != null) {
			NotificationEntry entry = (NotificationEntry) notifications.get(id);
			if (entry != null) {
				entry.setIcon(drawable);
				notificationManager.notify(NotificationEntry.notificationId(id), entry.getNotification());
			}
		}
	}

	// Replaces the last four characters of the ticker text with the given suffix.
	public void updateTicker(long id, String suffix) {
		if (TextUtils.isEmpty(suffix))
			return;
		NotificationEntry entry = (NotificationEntry) notifications.get(id);
		if (entry != null) {
			String ticker = entry.getNotification().tickerText.toString();
			// A ticker of four characters or fewer has nothing to keep, so it is replaced by fixed
			// text instead.
			if (ticker == null || ticker.length() <= 4) {
				entry.getNotification().tickerText = "初始化错误";
				notificationManager.notify(NotificationEntry.notificationId(id), entry.getNotification());
			} else {
				// For example, ticker "abcdefgh" with suffix "WXYZ" becomes "abcdWXYZ".
				entry.getNotification().tickerText = ticker.substring(0, ticker.length() - 4) + suffix;
				notificationManager.notify(NotificationEntry.notificationId(id), entry.getNotification());
			}
		}
	}
}
