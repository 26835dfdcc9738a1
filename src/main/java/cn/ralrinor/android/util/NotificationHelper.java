package cn.ralrinor.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.install.InstallListener;
import cn.ralrinor.android.model.BaseAdInfo;

import java.io.File;

/**
 * Status bar notifications of the download and install steps, keyed by id.
 */
public class NotificationHelper {

	/**
	 * No tap action; a later call with the same id replaces this notification.
	 */
	public static void showNotification(Context context, int icon, String ticker,
			String title, String text, int id) {
		notify(context, id, builder(context, icon, ticker, title, text).build());
	}

	// a tap launches pkgName and removes the notification
	public static void showNotification(Context context, int icon, String ticker,
			String title, String text, int id, String pkgName, File apk) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		// A package with no launch intent gets an empty intent, so the notification is still
		// built.
		if (intent == null)
			intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification n = builder(context, icon, ticker, title, text)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true).build();
		notify(context, id, n);
	}

	// a tap opens the same install screen as ApkUtils.startInstallActivity
	public static void showInstallNotification(Context context, int icon,
			String ticker, String title, String text, int id, BaseAdInfo ad,
			File apk, int extraFlags, InstallListener listener) {
		Intent intent = ApkUtils.installIntent(context, apk, ad, listener);
		Notification n = builder(context, icon, ticker, title, text)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT)).build();
		// extraFlags are ORed onto the built notification, e.g. FLAG_ONGOING_EVENT to keep it
		// until it is cancelled.
		n.flags |= extraFlags;
		notify(context, id, n);
	}

	public static void cancelNotification(Context context, int id) {
		manager(context).cancel(id);
	}

	private static Notification.Builder builder(Context context, int icon,
			String ticker, String title, String text) {
		return new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(ticker).setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis());
	}

	private static void notify(Context context, int id, Notification n) {
		manager(context).notify(id, n);
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
