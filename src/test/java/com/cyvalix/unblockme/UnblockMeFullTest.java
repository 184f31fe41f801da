package com.cyvalix.unblockme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The program's start and the jobs that UnblockMeFull joins. */
@RunWith(RobolectricTestRunner.class)
public class UnblockMeFullTest {
	private static List<String> logs(String tag) {
		// Idling before reading lets posted work log its calls, so the helper can also be used
		// just to flush that work.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static void drainGlThread(UnblockMe activity) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The GL thread runs queued events in order, so once this latch counts down, everything
		// queued before it has run. The wait gives up after 5 s.
		activity.mGLView.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void startsTheManagersThenRunsItsLife() throws Exception {
		ActivityController<UnblockMeFull> controller = Robolectric.buildActivity(UnblockMeFull.class).setup();
		List<String> natives = logs("ubm");
		// On a fresh install the first native call reports that the full upgrade is not bought.
		assertEquals("initFullUpgrade(false)", natives.get(0));
		assertTrue(natives.contains("getFullUpgradeProductId() -> full_upgrade"));
		assertTrue(logs("billing").contains("queryPurchases inapp: 0"));
		assertTrue(new java.io.File(UnblockMe.getDatabasePath() + "puzzles.db").exists());
		controller.pause().stop();
		// onAppStopNative is delivered on the GL thread, so that thread is drained before checking
		// that it is the last native call.
		drainGlThread(controller.get());
		assertEquals("onAppStopNative()", logs("ubm").get(logs("ubm").size() - 1));
		controller.destroy();
	}

	@Test
	public void anActivityThatIsNotTheTaskRootSkipsTheManagers() {
		ActivityController<UnblockMeFull> controller = Robolectric.buildActivity(UnblockMeFull.class);
		// This must be set before setup() so onCreate already sees that the activity is not the
		// task root. Only initFullUpgrade(false) then reaches native code.
		shadowOf(controller.get()).setIsTaskRoot(false);
		controller.setup();
		assertEquals(List.of("initFullUpgrade(false)"), logs("ubm"));
	}

	@Test
	public void dailyNotificationIsScheduledCancelledAndOpensTheGame() throws Exception {
		UnblockMeFull activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		UnblockMe.sentNotification(1);
		logs("ubm");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		// The alarm must fall within the last minute before one day from now. The 60000 ms margin
		// covers the time between scheduling and reading the clock here.
		assertTrue(ahead > AlarmManager.INTERVAL_DAY - 60000 && ahead <= AlarmManager.INTERVAL_DAY);
		UnblockMe.cancelPendingNotification();
		logs("ubm");
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The operation kept from before the cancel is fired by hand, standing in for the alarm
		// going off.
		alarm.operation.send();
		logs("ubm");
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("daily_notification", shadowOf(notification).getContentText().toString());
		assertEquals("Unblock Me", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
		// Tapping the notification's content intent opens UnblockMeFull.
		notification.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UnblockMeFull.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void sharesSentThroughUnblockMeReachTheShare() {
		UnblockMeFull activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
		// Both Facebook shares start an activity whose "quote" extra holds the given text.
		UnblockMe.shareCompletedFB(1, "solved in 12 moves");
		logs("ubm");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("solved in 12 moves", share.getStringExtra("quote"));
		UnblockMe.shareStatisticsFB(0, "my statistics");
		logs("ubm");
		assertEquals("my statistics", shadowOf(activity).getNextStartedActivity().getStringExtra("quote"));
		UnblockMe.shareCompletedTW(0, "a b");
		logs("ubm");
		// The tweet text is form-encoded into the link, so "a b" becomes a+b.
		assertEquals("https://twitter.com/intent/tweet?text=a+b", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
