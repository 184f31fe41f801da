/*
 * Builds the subclass's notification when the alarm broadcast arrives and registers its channel on
 * Android O and later. It then attaches a tap action that brings the app's activity forward and
 * posts the notification under one fixed id.
 */
package com.cyvalix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the daily notification when the alarm that UnblockMe schedules fires. The app's
 * subclass gives the notification, the activity that a tap opens, and the channel.
 */
public abstract class AlarmReceiver extends BroadcastReceiver {
	/**
	 * The activity that a tap starts; the receiver's context has no task of its own, so it is
	 * launched with NEW_TASK, and CLEAR_TOP reuses an instance already running.
	 */
	public abstract Class<?> getAppClass();
	public abstract Notification.Builder getNotificationBuilder(Context context);
	public abstract String getAppName();
	public abstract String getChannelId();

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = getNotificationBuilder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// This runs on every alarm; creating a channel whose id already exists only updates
			// its name, so repeating it is harmless.
			manager.createNotificationChannel(new NotificationChannel(getChannelId(), getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(getChannelId());
		}
		Intent open = new Intent(context, getAppClass());
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with UPDATE_CURRENT makes every alarm refresh one shared PendingIntent,
		// and FLAG_IMMUTABLE is required from Android 12.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		builder.setAutoCancel(true);
		// The fixed id 0 makes each alarm replace the previous notification rather than add
		// another.
		manager.notify(0, builder.build());
	}
}
