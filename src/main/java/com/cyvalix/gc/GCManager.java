/*
 * Bridges native game code to Google Play Games through one eagerly created singleton. The static
 * entry points check Play Services availability and sign-in, then forward to the GameHelper built
 * in onCreate. Results come back through this class's GameHelper listener methods, which decode
 * stored bytes with StorageSecure and pass them to native callbacks. onCreate must run first:
 * until then mGameHelper is null, availability checks report false, and load and save report
 * failure at once. Snapshot storage is set up when sign-in succeeds, or lazily before a save.
 */
package com.cyvalix.gc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cyvalix.gc.googleplay.GameHelper;
import com.cyvalix.gc.googleplay.StorageSecure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GCManager implements GameHelper.GameHelperListener, GameHelper.GameSnapShotsListener {

  private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 5;
  private static final String TAG = "GCManager";
  /**
   * Snapshot name that setupSnapshots hands to GameHelper.setupSnapShots.
   */
  private static final String STATISTICS_FILENAME = "ubms_statistics";

  /**
   * Static and shared by every call. It is set by onCreate and replaced by onStart, and is used to
   * post UI work and to look up string resources.
   */
  private static Activity activity = null;
  /**
   * The reset and save tasks reach the manager through this field.
   */
  static final GCManager instance = new GCManager();

  private Runnable executeWhenSignInSuccessed = null;
  private Runnable executeWhenSignInFailed = null;

  /**
   * Null until onCreate. The wrappers test it first, so calls made earlier do nothing or report
   * failure. It is package-private because the task classes read it.
   */
  GameHelper mGameHelper;

  private void beginUserInitiatedSignIn(Runnable executeWhenSignInSuccessed, Runnable executeWhenSignInFailed) {
    this.executeWhenSignInSuccessed = executeWhenSignInSuccessed;
    this.executeWhenSignInFailed = executeWhenSignInFailed;
    activity.runOnUiThread(new SignInNoopRunnable(this));
  }

  public static boolean checkIsSignedIn() {
    if (instance != null) {
      return instance.isSignedIn();
    }
    return false;
  }

  /**
   * Passes true so checkPlayServices may show its dialog. isReady makes the same check with false.
   */
  public static boolean checkSupportedAndShowMessage() {
    if (instance != null) {
      return instance.isGooglePlayServicesAvailable(true);
    }
    return false;
  }

  public static native void callbackDeleteStatistics(boolean success);

  /**
   * Every early-failure path and a failed snapshot load call this with false and null data.
   */
  public static native void callbackLoadStatistics(boolean success, byte[] data);

  /**
   * Called from onMergeStatistics with bytes that are already decoded. Its result goes back to
   * GameHelper unchanged.
   */
  public static native byte[] callbackMergeStatistics(byte[] motherData, byte[] extraData);

  public static native void callbackSaveStatistics(int status, byte[] data);

  private String getDate(long timestamp) {
    return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(timestamp));
  }

  public static GCManager getInstance() {
    return instance;
  }

  /**
   * Falls back to the name itself when no string resource matches, so callers may pass a resource
   * name or a literal id. For example, an unknown name gives resId 0, and that name is returned as
   * is. Needs activity to be set.
   */
  final String getStringResourceByName(String name) {
    int resId = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    if (resId == 0) {
      return name;
    }
    return activity.getString(resId);
  }

  private boolean isGooglePlayServicesAvailable(boolean showDialog) {
    return (mGameHelper != null) && mGameHelper.checkPlayServices(showDialog);
  }

  public static boolean isReady() {
    if (instance != null) {
      return instance.isGooglePlayServicesAvailable(false);
    }
    return false;
  }

  private boolean isSignedIn() {
    return (mGameHelper != null) && mGameHelper.isSignedIn();
  }

  public static void letSignIn() {
    if (instance != null) {
      instance.signIn();
    }
  }

  /**
   * If the snapshot isn't ready, the load fails at once. It does not set snapshots up first, as
   * saveStatisticsToCloud does.
   */
  private void loadSavedSnapshots() {
    if (mGameHelper != null && mGameHelper.isSnapshotReady()) {
      mGameHelper.loadGameShapShots();
    } else {
      callbackLoadStatistics(false, null);
    }
  }

  /**
   * Each failing branch calls back synchronously with (false, null). Only a signed-in user with
   * services available reaches the snapshot load.
   */
  public static void loadStatistics() {
    Log.d(TAG, "loadStatistics");

    if (instance == null || !instance.isGooglePlayServicesAvailable(false)) {
      callbackLoadStatistics(false, null);
    } else if (instance.isSignedIn()) {
      instance.loadSavedSnapshots();
    } else {
      callbackLoadStatistics(false, null);
    }

  }

  /**
   * The task's run() is called directly, so GameHelper is called on the caller's thread, not on a
   * new thread or the UI thread.
   */
  public static void resetStatistics(byte[] data) {
    Log.d(TAG, "resetStatistics");

    // Status 2: services unavailable or not signed in
    if (instance == null || !instance.isGooglePlayServicesAvailable(false)) {
      callbackSaveStatistics(2, null);
    } else {
      if (instance.isSignedIn()) {
        new ResetStatisticsTask(data).run();
      } else {
        callbackSaveStatistics(2, null);
      }
    }
  }

  /**
   * resetGameSaved runs before saveGameSnapShots. Unlike saveStatisticsToCloud, it does no
   * snapshot setup first.
   */
  final void resetStatisticsToCloud(byte[] data) {
    if (mGameHelper != null) {
      mGameHelper.resetGameSaved();
      mGameHelper.saveGameSnapShots(data);
    }
  }

  /**
   * With autoSignIn, a sign-in is started, but this save still reports status 2 at once. The data
   * is not kept, so the caller must save again after signing in.
   */
  public static void saveStatistics(boolean autoSignIn, byte[] data) {
    Log.d(TAG, "saveStatistics");

    // Status 2: services unavailable or not signed in
    if (instance == null || !instance.isGooglePlayServicesAvailable(false)) {
      callbackSaveStatistics(2, null);
    } else {
      if (instance.isSignedIn()) {
        new SaveStatisticsTask(data).run();
      } else {
        if (autoSignIn) {
          instance.signIn();
        }
        callbackSaveStatistics(2, null);
      }
    }
  }

  /**
   * Setup must come before the save. It runs here only if sign-in success hasn't already made the
   * snapshot ready.
   */
  final void saveStatisticsToCloud(byte[] data) {
    if (mGameHelper != null) {
      if (!mGameHelper.isSnapshotReady()) {
        setupSnapshots();
      }
      mGameHelper.saveGameSnapShots(data);
    }
  }

  private void setupSnapshots() {
    if (mGameHelper != null) {
      mGameHelper.setupSnapShots(STATISTICS_FILENAME, this);
    }
  }

  public static void showAchievements() {
    if (instance != null) {
      instance.showAchievementsOrSignedIn();
    }
  }

  /**
   * Posts to the UI thread. ShowAchievementsTask reads mGameHelper without checking it, so the
   * check here is what guards it.
   */
  private void showAchievementsOrSignedIn() {
    if (mGameHelper != null) {
      activity.runOnUiThread(new ShowAchievementsTask(this));
    }
  }

  public static void showLeaderboards() {
    if (instance != null) {
      instance.showLeaderboardsOrSignedIn();
    }
  }

  /**
   * Unlike achievements, leaderboards are shown from the calling thread without a UI post.
   */
  private void showLeaderboardsOrSignedIn() {
    if (mGameHelper != null) {
      mGameHelper.showLeaderBoards();
    }
  }

  private void signIn() {
    if (mGameHelper != null) {
      mGameHelper.signIn();
    }
  }

  private void signInSilently() {
    if (mGameHelper != null) {
      mGameHelper.signInSilently();
    }
  }

  public static void submitScore(String leaderboardId, int score) {
    if (instance != null) {
      instance.submitScoreOrSave(leaderboardId, score);
    }
  }

  private void submitScoreOrSave(String leaderboardId, int score) {
    if (mGameHelper != null) {
      mGameHelper.submitScoreOrSave(leaderboardId, score);
    }
  }

  public static void unlockAchievement(String achievementId) {
    if (instance != null) {
      instance.unlockAchievementOrSave(achievementId);
    }
  }

  /**
   * mGameHelper is not checked here. UnlockAchievementTask checks it when it runs on the UI
   * thread. Before onCreate there is no activity to post to, and the unlock is dropped.
   */
  private void unlockAchievementOrSave(String achievementId) {
    if (activity != null) {
      activity.runOnUiThread(new UnlockAchievementTask(this, achievementId));
    }
}

  /**
   * Always returns false, whatever GameHelper does with the result.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mGameHelper != null) {
      mGameHelper.onActivityResult(requestCode, resultCode, data);
    }
  return false;
  }

  /**
   * Stores the shared activity, then creates GameHelper and registers the singleton as its
   * listener. Calling it again replaces the GameHelper.
   */
  public void onCreate(Activity activity) {
    GCManager.activity = activity;
    mGameHelper = new GameHelper(GCManager.activity);
    mGameHelper.setup(instance);
  }

  @Override
  public byte[] onMergeStatistics(byte[] motherData, byte[] extraData) {
    byte[] decodedMotherData = StorageSecure.decodeData(motherData);
    byte[] decodedExtraData = StorageSecure.decodeData(extraData);
    if (decodedMotherData == null || decodedExtraData == null) {
      return null;
    }
    return callbackMergeStatistics(decodedMotherData, decodedExtraData);
  }

  @Override
  public void onSignInFailed() {
  }

  @Override
  public void onSignInSucceeded() {
    // Sets up snapshot storage on each successful sign-in.
    setupSnapshots();
  }

  @Override
  public void onSignOut() {
  }

  @Override
  public void onSnapshotsLoaded(boolean success, byte[] data) {
    if (success) {
      // Native code receives the decoded bytes, never the stored form. Stored bytes that don't
      // decode are a failed load; an empty saved game loads as null.
      byte[] decoded = StorageSecure.decodeData(data);
      callbackLoadStatistics(decoded != null || data == null || data.length == 0, decoded);
    } else {
      callbackLoadStatistics(false, null);
    }
  }

  @Override
  public void onSnapshotsSaved(boolean success, byte[] data) {
    // Status 0: saved, 1: save failed
    if (success) {
      // Saved bytes are decoded before they reach native code, as loads are. A failed decode still
      // reports status 0, with null data.
      callbackSaveStatistics(0, StorageSecure.decodeData(data));
    } else {
      callbackSaveStatistics(1, null);
    }
  }

  /**
   * Only refreshes the shared activity. GameHelper stays the one created in onCreate.
   */
  public void onStart(Activity activity) {
    GCManager.activity = activity;
  }

  public void onStop() {
  }

  public static void init() {
  }

}
