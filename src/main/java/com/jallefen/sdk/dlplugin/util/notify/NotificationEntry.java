/*
 * Wraps a Notification.Builder and the Notification last built from it for one download. The
 * constructor sets icon, title, text and ticker once. setProgress and setIcon change the builder
 * and rebuild, so getNotification always returns the result of the latest change.
 */
package com.jallefen.sdk.dlplugin.util.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * One download notification. Its builder hands back the same Notification on each build, so the
 * flags and ticker text NotificationHelper sets on it stay when progress or icon change.
 */
public class NotificationEntry {

	private static final String CHANNEL = "dlplugin";
	private Notification.Builder builder;
	private Notification notification;

	public NotificationEntry(Context context, long id, int icon, String title, String text, String ticker) {
		// From Android O a notification needs a channel. Creating one again with the same id is
		// allowed, so each entry can do it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setTicker(ticker);
		notification = builder.build();
	}

	public static int notificationId(long id) {
		// Narrows to int, keeping the low 32 bits: 1 gives 1.
		return (int) id;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setProgress(int progress, int max) {
		builder.setProgress(max, progress, false);
		notification = builder.build();
	}

	public void setIcon(Drawable drawable) {
		// Intrinsic size is -1 for drawables without one, so both sides are floored at 1 and
		// createBitmap never gets a zero or negative size.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		builder.setLargeIcon(bitmap);
		notification = builder.build();
	}
}
