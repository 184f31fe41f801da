/*
 * Drives GCManager's static API inside a Robolectric activity and checks the outcomes through log
 * lines under the tags "ubm" (callbacks) and "gms" (games calls). Play services exist only once
 * their package is installed, and sign-in completes when a result is fed to the sign-in screen the
 * manager started. The tests cover saving, loading and resetting statistics in one saved game,
 * merging a conflict, waiting for a file that is held open, achievements and leaderboards, and
 * queuing while signed out.
 */
package com.cyvalix.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cyvalix.gc.googleplay.SnapshotCoordinator;
import com.cyvalix.gc.googleplay.StorageSecure;
import com.cyvalix.unblockme.UnblockMe;
import com.cyvalix.unblockme.UnblockMeFull;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GCManagerTest {
	private UnblockMe activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
	}

	private void installServices() {
		PackageInfo services = new PackageInfo();
		services.packageName = GoogleApiAvailability.PACKAGE;
		// GoogleApiAvailability reports success only when this package is installed, so tests that
		// skip this run as if the device lacks Play services.
		shadowOf(activity.getPackageManager()).installPackage(services);
	}

	private IntentForResult started() {
		// Idling first lets runOnUiThread posts and task listeners run before reading; it returns
		// null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void signIn() {
		installServices();
		GCManager.letSignIn();
		IntentForResult screen = started();
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
		// the screen's result comes back through the activity, as the user picks an account
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "Ann"));
	}

	private List<String> logs(String tag) {
		// Reading also clears every tag's captured lines, so each call sees only what was logged
		// since the previous one, and a second tag must be read before it.
		List<String> lines = ShadowLog.getLogsForTag(tag).stream().map(line -> line.msg).collect(Collectors.toList());
		ShadowLog.clear();
		return lines;
	}

	@Test
	public void readyOnlyWithPlayServices() {
		assertFalse(GCManager.isReady());
		// Without services, the check fails and queues an error dialog on the UI thread, which
		// appears only after the looper idles.
		assertFalse(GCManager.checkSupportedAndShowMessage());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		installServices();
		assertTrue(GCManager.isReady());
		assertTrue(GCManager.checkSupportedAndShowMessage());
	}

	@Test
	public void signInScreenSignsIn() {
		assertFalse(GCManager.checkIsSignedIn());
		signIn();
		assertTrue(GCManager.checkIsSignedIn());
		ShadowLog.clear();
		GCManager.loadStatistics(); // snapshots set up: a saved game is opened, empty at first
		// A new, empty saved game reads as success with null data.
		assertEquals(List.of("callbackLoadStatistics(true, null)"), logs("ubm"));
	}

	@Test
	public void cancelledSignInStaysSignedOut() {
		installServices();
		GCManager.letSignIn();
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
		assertFalse(GCManager.checkIsSignedIn());
	}

	@Test
	public void savesLoadsAndResets() {
		signIn();
		ShadowLog.clear();
		GCManager.saveStatistics(false, "stats-1".getBytes());
		GCManager.loadStatistics();
		GCManager.resetStatistics("stats-2".getBytes());
		GCManager.loadStatistics();
		// Each call answers before the next one, so the lines follow call order; status 0 marks a
		// good save, and a reset's bytes are what the next load reads.
		assertEquals(List.of("callbackSaveStatistics(0, stats-1)", "callbackLoadStatistics(true, stats-1)",
				"callbackSaveStatistics(0, stats-2)", "callbackLoadStatistics(true, stats-2)"), logs("ubm"));
	}

	@Test
	public void signedOutAnswersAtOnceAndAutoSignInStartsSignIn() {
		installServices();
		ShadowLog.clear();
		GCManager.loadStatistics();
		GCManager.saveStatistics(false, "stats".getBytes());
		GCManager.resetStatistics("stats".getBytes());
		// Signed out, load, save and reset all answer at once with failure (false or status 2),
		// and no screen is started.
		assertNull(started());
		GCManager.saveStatistics(true, "stats".getBytes());
		// Only a save whose first argument is true opens the sign-in screen, and it still answers
		// 2.
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started().intent.getAction());
		assertEquals(List.of("callbackLoadStatistics(false, null)", "callbackSaveStatistics(2, null)",
				"callbackSaveStatistics(2, null)", "callbackSaveStatistics(2, null)"), logs("ubm"));
	}

	/** Another device opens the saved game, and writes it (these bytes) after this one did. */
	private void conflict(byte[] otherDevice) {
		signIn();
		GCManager.saveStatistics(false, "first".getBytes());
		// Opening the file straight through the client skips SnapshotCoordinator, so this copy
		// stays open while the helper saves again, and its later commit clashes with that save.
		Snapshot other = Games.getSnapshotsClient(activity, null).open("ubms_statistics", false).getResult().getData();
		GCManager.saveStatistics(false, "second".getBytes());
		other.getSnapshotContents().writeBytes(otherDevice);
		Games.getSnapshotsClient(activity, null).commitAndClose(other, null);
		ShadowLog.clear();
	}

	@Test
	public void conflictingSavesAreMerged() {
		// The other device's bytes are stored in StorageSecure's form so that the merge callback
		// can read them as text.
		conflict(StorageSecure.encodeData("other device".getBytes()));
		GCManager.loadStatistics();
		// the resolved saved game comes back to the helper
		assertTrue(ShadowLog.getLogsForTag("GameHelper").stream().anyMatch(line -> line.msg.startsWith("resolved snapshot conflict")));
		GCManager.loadStatistics();
		// The first load logs the merge, with this device's data first, then the resolved data;
		// the second load reads the resolved file without a new merge.
		assertEquals(List.of("callbackMergeStatistics(second, other device)", "callbackLoadStatistics(true, other device)",
				"callbackLoadStatistics(true, other device)"), logs("ubm"));
	}

	@Test
	public void unreadableConflictKeepsTheSavedVersion() {
		conflict("not encoded".getBytes());
		GCManager.loadStatistics();
		// With bytes not in the stored form, no merge line is logged and the version this device
		// saved is the one loaded.
		assertEquals(List.of("callbackLoadStatistics(true, second)"), logs("ubm"));
	}

	@Test
	public void loadWaitsForTheSavedGameToClose() throws Exception {
		signIn();
		SnapshotsClient client = Games.getSnapshotsClient(activity, null);
		Task<SnapshotsClient.DataOrConflict<Snapshot>> held = SnapshotCoordinator.getInstance().open(client, "ubms_statistics", true);
		// While the coordinator holds the file open, a second open fails at once instead of
		// waiting.
		assertFalse(SnapshotCoordinator.getInstance().open(client, "ubms_statistics", true).isSuccessful());
		ShadowLog.clear();
		GCManager.loadStatistics();
		Thread.sleep(200);
		// The load waits on the file's latch off the UI thread, so nothing has answered after 200
		// ms.
		assertEquals(List.of(), logs("ubm"));
		SnapshotCoordinator.getInstance().discardAndClose(client, held.getResult().getData());
		// Discarding closes the file and releases the latch; the loop polls for up to 50 × 100 ms
		// = 5 s for the callback.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("ubm").isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of("callbackLoadStatistics(true, null)"), logs("ubm"));
	}

	@Test
	public void achievementsAndLeaderboards() {
		signIn();
		GCManager.showAchievements();
		IntentForResult screen = started();
		assertEquals(AchievementsClient.ACTION_SHOW, screen.intent.getAction());
		GCManager.showLeaderboards();
		assertEquals(LeaderboardsClient.ACTION_SHOW, started().intent.getAction());
		ShadowLog.clear();
		GCManager.unlockAchievement("achievement_placeholder");
		GCManager.unlockAchievement("raw_id");
		GCManager.submitScore("board", 42);
		// "achievement_placeholder" is sent under another id, while other ids pass through
		// unchanged, and each call reaches the client in call order.
		assertEquals(List.of("unlock placeholder_achievement_id for Ann", "unlock raw_id for Ann", "score 42 on board for Ann"),
				logs("gms"));
		// signing out from a screen signs out here too
		shadowOf(activity).receiveResult(screen.intent, 10001, null);
		// 10001 is GameHelper's RESULT_RECONNECT_REQUIRED; arriving for the screens' request code,
		// it makes the helper sign out.
		assertFalse(GCManager.checkIsSignedIn());
	}

	@Test
	public void unlockBeforeCreateDoesNotThrow() throws Exception {
		// a fresh process: native code unlocks before onCreate has given GCManager an activity
		Field created = GCManager.class.getDeclaredField("activity");
		created.setAccessible(true);
		// Nulling the static activity field by reflection recreates the state before onCreate; the
		// field name must match the one in GCManager.
		created.set(null, null);
		GCManager.unlockAchievement("raw_id");
		shadowOf(Looper.getMainLooper()).idle();
		// The unlock must neither throw nor reach the games client.
		assertEquals(List.of(), logs("gms"));
	}

	@Test
	public void signedOutUnlocksAndScoresWaitForSignIn() {
		GCManager.unlockAchievement("raw_id");
		GCManager.submitScore("board", 42);
		GCManager.showAchievements();
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started().intent.getAction());
		// Signed out, the unlock and the score are only queued, and showAchievements opens sign-in
		// instead of the screen.
		assertEquals(List.of(), logs("gms"));
		signIn();
		// Sign-in sends the queue, achievements before scores.
		assertEquals(List.of("unlock raw_id for Ann", "score 42 on board for Ann"), logs("gms"));
	}
}
