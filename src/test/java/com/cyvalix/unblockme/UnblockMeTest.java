package com.cyvalix.unblockme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewConfiguration;

/** The base activity's jobs, each sent through UnblockMe's static entries as native code sends them. */
@RunWith(RobolectricTestRunner.class)
public class UnblockMeTest {
	/**
	 * The controller is kept so a test can take the activity through its lifecycle; the language
	 * test destroys it.
	 */
	private ActivityController<UnblockMeFull> controller;
	private UnblockMe activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(UnblockMeFull.class).setup();
		activity = controller.get();
	}

	/** What the native stand-in was told, once the UI thread and the GL thread are idle. */
	private List<String> natives() throws InterruptedException {
		// The main looper runs first so anything it queues on the GL thread sits ahead of the
		// latch. The latch then fires only after those calls have run.
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch gl = new CountDownLatch(1);
		activity.mGLView.queueEvent(gl::countDown);
		assertTrue(gl.await(5, TimeUnit.SECONDS));
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ubm"))
			calls.add(item.msg);
		return calls;
	}

	private static List<String> last(List<String> calls, int count) {
		// Returns the last count calls. It throws if fewer were logged.
		return calls.subList(calls.size() - count, calls.size());
	}

	/** Waits for background work until the native stand-in is told of `call`. */
	private List<String> awaitNative(String call) throws InterruptedException {
		// Tries 500 times with 10 ms sleeps, so it waits at least 5 s, and each round also drains
		// both threads. The return after fail() is there only because the compiler needs one.
		for (int i = 0; i < 500; i++) {
			List<String> calls = natives();
			if (calls.contains(call))
				return calls;
			Thread.sleep(10);
		}
		fail(call + " never reached native code: " + natives());
		return null;
	}

	private AlertDialog alert(String otherTitles) {
		// The two numbers 7 and 3 come back unchanged in alertCallbackNative, followed by the
		// index of the pressed button.
		UnblockMe.alertView(7, 3, "title", "message", "yes", otherTitles);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void alertViewSendsThePressedButtonToNative() throws Exception {
		// With no other titles the dialog has only the positive button, which reports index 0.
		AlertDialog one = alert("");
		assertEquals("yes", one.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("alertCallbackNative(7, 3, 0)", last(natives(), 1).get(0));

		// The first other title goes on the negative button and reports index 1.
		AlertDialog two = alert("no");
		assertEquals("no", two.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("alertCallbackNative(7, 3, 1)", last(natives(), 1).get(0));

		// Both \r\n and \n separate titles. "later" takes the neutral button with index 1 and "no"
		// the negative button with index 2; the third title gets no button.
		AlertDialog three = alert("later\r\nno\nignored");
		assertEquals("later", three.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		three.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		three.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(List.of("alertCallbackNative(7, 3, 1)", "alertCallbackNative(7, 3, 2)"), last(natives(), 2));
	}

	@Test
	public void progressAndWaitingDialogsShowReplaceAndClose() {
		UnblockMe.showProgressDialogJNI("first");
		// After two calls, the showing progress dialog holds the second message.
		UnblockMe.showProgressDialogJNI("second");
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = activity.mProgressDialog;
		assertTrue(progress.isShowing());
		assertEquals("second", shadowOf(progress).getMessage().toString());
		UnblockMe.closeProgressDialogJNI();
		UnblockMe.showWaitingDialogJNI();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the progress dialog both dismisses it and clears the field, even with a waiting
		// dialog requested in the same looper pass.
		assertFalse(progress.isShowing());
		assertNull(activity.mProgressDialog);
		ProgressDialog waiting = activity.mWaitingDialog;
		assertEquals("Please wait...", shadowOf(waiting).getMessage().toString());
		UnblockMe.closeWaitingDialogJNI();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(waiting.isShowing());
	}

	private String opened() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started, which is how openURL(null) is shown to open
		// nothing.
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void linksOpenTheirPages() {
		UnblockMe.openTwitterUrl();
		assertEquals(Intent.ACTION_VIEW + " http://twitter.com/cyvalix", opened());
		UnblockMe.openEULAUrl();
		assertEquals(Intent.ACTION_VIEW + " http://www.cyvalix.com/eula/", opened());
		UnblockMe.openPolicy();
		assertEquals(Intent.ACTION_VIEW + " http://www.cyvalix.com/privacy-policy.html", opened());
		UnblockMe.openURL("https://example.com/page");
		assertEquals(Intent.ACTION_VIEW + " https://example.com/page", opened());
		UnblockMe.openURL(null);
		assertNull(opened());

		UnblockMe.openFacebookUrl();
		assertEquals(Intent.ACTION_VIEW + " http://www.facebook.com/cyvalix", opened());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		UnblockMe.openFacebookUrl();
		assertEquals(Intent.ACTION_VIEW + " fb://page/113504058691818", opened());
	}

	/** Each task shows its dialog, does the native work, closes it and finishes on the GL thread. */
	private void runsTask(Runnable send, String work, String finish) throws Exception {
		// The count taken before the task lets the check below compare only the calls this task
		// made.
		int before = ShadowLog.getLogsForTag("ubm").size();
		send.run();
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog right after the looper idles is the one the task opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> calls = awaitNative(finish);
		// Exactly two calls must appear, the work and then its finish, carrying the same number.
		// By then the dialog is closed.
		assertEquals(List.of(work, finish), calls.subList(before, calls.size()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backgroundTasksFinishWithTheSamePointer() throws Exception {
		runsTask(() -> UnblockMe.solvePuzzle(41, "puzzle", 4, 2),
				"solvePuzzleNative(41, puzzle, 4, 2)", "didFinishSolvePuzzleNative(41)");
		runsTask(() -> UnblockMe.appUpdated(42),
				"updateOldSavedStatsNative(42)", "didFinishUpdateStatsNative(42)");
		runsTask(() -> UnblockMe.updateScores(43),
				"updateScoresNative(43)", "didFinishUpdateScoresNative(43)");
	}

	@Test
	public void httpRequestAnswersNativeWithTheSameDelegate() throws Exception {
		// The server listens on the loopback address on a free port (port 0). /missing has no
		// handler, so the server answers it with 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			byte[] body = "scores".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Flag 10 is Base64.NO_WRAP | Base64.URL_SAFE. The number 5 comes back with the
			// response body.
			UnblockMe.getHttpRequset(5, Base64.encodeToString((base + "/ok").getBytes(), 10));
			awaitNative("httpRequsetSuccessNative(5, scores)");
			// A request that fails reports only its number.
			UnblockMe.getHttpRequset(6, Base64.encodeToString((base + "/missing").getBytes(), 10));
			awaitNative("httpRequsetFailedNative(6)");
		} finally {
			// Stopping in finally frees the port even when a wait fails.
			server.stop(0);
		}
	}

	@Test
	public void chosenLanguageSwitchesResourcesAndSurvivesRecreation() {
		int index = 11; // stringIDs[11] is the solver dialog's text
		assertEquals("D", UnblockMe.getLocalizeString(index, null));
		UnblockMe.setCurrentLanguage("fr");
		assertEquals("D_fr", UnblockMe.getLocalizeString(index, null));
		// The pt_BR code gives language pt with region BR, as the locale check after recreation
		// shows.
		UnblockMe.setCurrentLanguage("pt_BR");
		assertEquals("D_pt_BR", UnblockMe.getLocalizeString(index, null));
		controller.pause().stop().destroy();
		// A new activity after the old one is destroyed still uses the chosen language, so the
		// choice is stored, not just held in memory.
		UnblockMe again = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
		assertEquals("D_pt_BR", again.getString(R.string.D));
		assertEquals("BR", again.getResources().getConfiguration().getLocales().get(0).getCountry());
	}

	@Test
	public void storedDataAndFullUpgrade() throws Exception {
		UnblockMe.saveDataInt("hints", 3);
		UnblockMe.saveDataBoolean("sound", true);
		assertEquals(3, UnblockMe.loadDataInt("hints"));
		assertTrue(UnblockMe.loadDataBoolean("sound"));
		// A key that was never saved reads as false.
		assertFalse(UnblockMe.loadDataBoolean("music"));

		UnblockMe.setFullUpgrade(true);
		// Setting the same value twice sends only one onFullUpgradeChanged(true), so a repeated
		// value is not reported.
		UnblockMe.setFullUpgrade(true);
		assertTrue(UnblockMe.isFullUpgrade());
		UnblockMe.setFullUpgrade(false);
		List<String> calls = natives();
		calls.removeIf(call -> call.startsWith("get")); // the store's product lookups
		assertEquals(List.of("initFullUpgrade(false)", "onFullUpgradeChanged(true)", "onFullUpgradeChanged(false)"), calls);
	}

	private static void write(File file, String text) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void databasesAreCopiedKeptAndRefreshed() throws Exception {
		File puzzles = new File(UnblockMe.getDatabasePath() + "puzzles.db");
		File users = new File(UnblockMe.getDatabasePath() + "users.db");
		byte[] asset;
		try (InputStream in = activity.getAssets().open("puzzles.db")) {
			asset = in.readAllBytes();
		}
		// copied when the game started on this fresh install
		assertArrayEquals(asset, Files.readAllBytes(puzzles.toPath()));
		// users.db has content after the first start even though it was never written here.
		assertTrue(users.length() > 0);

		// the stored version is below DATABASE_VERSION: puzzles.db is refreshed, users.db kept
		write(puzzles, "old puzzles");
		write(users, "my progress");
		// This call rewrites puzzles.db from the asset but leaves users.db alone.
		UnblockMe.createEditableCopyOfDatabaseIfNeeded();
		assertArrayEquals(asset, Files.readAllBytes(puzzles.toPath()));
		assertEquals("my progress", new String(Files.readAllBytes(users.toPath())));

		// now the version is current: what is there stays
		write(puzzles, "edited puzzles");
		// The refresh above recorded the current version, so this call keeps the edited file.
		UnblockMe.createEditableCopyOfDatabaseIfNeeded();
		assertEquals("edited puzzles", new String(Files.readAllBytes(puzzles.toPath())));
	}

	@Test
	public void encryptDataRoundTripsOnlyWithItsKey() {
		byte[] key = "0123456789abcdef".getBytes();
		byte[] secret = UnblockMe.encryptData(key, "statistics".getBytes());
		assertEquals("statistics", new String(UnblockMe.decryptData(key, secret)));
		// A different 16-byte key cannot decrypt and gets null. A 5-byte key cannot encrypt at
		// all, so the call below returns null.
		assertNull(UnblockMe.decryptData("fedcba9876543210".getBytes(), secret));
		assertNull(UnblockMe.encryptData("short".getBytes(), "statistics".getBytes()));
	}

	@Test
	public void storageSecureRoundTripsAndRejectsChangedData() {
		byte[] plain = "level 12 solved".getBytes();
		byte[] sealed = com.cyvalix.googleplay.StorageSecure.encrypt(plain);
		assertArrayEquals(plain, com.cyvalix.googleplay.StorageSecure.decrypt(sealed));
		// Flipping one bit of the sealed data makes decrypt return null instead of changed bytes.
		sealed[sealed.length - 1] ^= 1;
		assertNull(com.cyvalix.googleplay.StorageSecure.decrypt(sealed));

		// The second StorageSecure lives in another package and is tested the same way: one
		// changed bit in the first byte is rejected.
		byte[] encoded = com.cyvalix.gc.googleplay.StorageSecure.encodeData(plain);
		assertArrayEquals(plain, com.cyvalix.gc.googleplay.StorageSecure.decodeData(encoded));
		encoded[0] ^= 1;
		assertNull(com.cyvalix.gc.googleplay.StorageSecure.decodeData(encoded));
	}

	@Test
	public void offlineShowsTheAlert() {
		assertTrue(UnblockMe.isInternetAvailable());
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// With both the mobile and Wi-Fi network info removed, the check fails and posts an alert
		// with the R.string.S message.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(UnblockMe.isInternetAvailable());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.S), shadowOf(alert).getMessage().toString());
	}

	@Test
	public void appAndDeviceFacts() {
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
		// hasSoftKey is the opposite of having a permanent menu key.
		assertFalse(UnblockMe.hasSoftKey());
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		assertTrue(UnblockMe.hasSoftKey());
		assertEquals("Unblock Me", UnblockMe.getAppName());
		assertEquals("1.5.5.2", UnblockMe.getAppVersionName());
		assertEquals(1552, UnblockMe.getAppVersionCode());
		assertEquals("Unblock Me", UnblockMe.getApplicationName());
		assertEquals("d", UnblockMe.getLocalizeString(0, "default"));
		// An index equal to the table's length is out of range, so the given default comes back.
		assertEquals("default", UnblockMe.getLocalizeString(UnblockMe.stringIDs.length, "default"));
		// The path ends in a slash, which is why file names are appended to it directly.
		assertEquals(activity.getFilesDir().getParent() + "/databases/", UnblockMe.getDatabasePath());
	}

	@Test
	public void daysWithinDatesCountsCalendarDays() {
		TimeZone zone = TimeZone.getDefault();
		// The default time zone is global to the JVM, so it is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			long jan1At23 = 1704150000L; // 2024-01-01 23:00 UTC
			// 23:00 to 01:00 is two hours apart but crosses midnight, so it counts as 1 day. An
			// hour earlier on the same date counts as 0.
			assertEquals(1, UnblockMe.daysWithinDates(jan1At23, jan1At23 + 2 * 3600));
			assertEquals(0, UnblockMe.daysWithinDates(jan1At23, jan1At23 - 3600));
			// With the arguments swapped the result is still 31, so the count does not depend on
			// argument order.
			assertEquals(31, UnblockMe.daysWithinDates(jan1At23 + 31 * 86400, jan1At23));
			// the clocks go forward on 10 Mar 2024 here: 9 Mar noon to 11 Mar noon is still two days
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			long mar9AtNoon = 1710003600L;
			// 2 * 86400 - 3600 seconds is 47 hours, exactly from 9 Mar noon to 11 Mar noon across
			// the lost hour. That counts as 2 calendar days.
			assertEquals(2, UnblockMe.daysWithinDates(mar9AtNoon, mar9AtNoon + 2 * 86400 - 3600));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
