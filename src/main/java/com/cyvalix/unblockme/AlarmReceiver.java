/*
 * Supplies the app-specific parts the base alarm receiver asks for: the activity class to open,
 * the app name, the notification channel id, and a builder for the daily reminder showing the
 * localized text, the app icon and the default sound.
 */
package com.cyvalix.unblockme;

import android.app.Notification;
import android.content.Context;

public class AlarmReceiver extends com.cyvalix.AlarmReceiver {

	@Override
	public Class<?> getAppClass() {
		return UnblockMeFull.class;
	}

	@Override
	public Notification.Builder getNotificationBuilder(Context context) {
		String text = context.getString(R.string.daily_notification); 
		Notification.Builder notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setContentTitle(getAppName())
		                   .setContentText(text)
		                   .setSmallIcon(R.mipmap.icon)
		                   .setDefaults(Notification.DEFAULT_SOUND);
		return notificationBuilder;
	};
	
	@Override
	public String getAppName() { 
		return "Unblock Me"; 
	}	
	
	@Override
	public String getChannelId() { 
		return "com.cyvalix.unblockmefull.channelId"; 
	} 
	
}
