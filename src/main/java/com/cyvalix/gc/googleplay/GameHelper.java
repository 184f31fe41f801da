package com.cyvalix.gc.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Games for GCManager: sign-in, the statistics kept in one saved game (opened and closed
 * through SnapshotCoordinator, stored in StorageSecure's form), achievements and leaderboards.
 * Unlocks and scores asked for while signed out are kept and sent once signed in.
 */
public class GameHelper {

    /**
     * Told the outcome of sign-in: onConnected calls onSignInSucceeded and onDisconnected calls
     * onSignInFailed.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();

        void onSignOut();
    }

    public interface GameSnapShotsListener {
        /** Merges the two versions of a saved game in conflict; null when they can't be merged. */
        byte[] onMergeStatistics(byte[] motherData, byte[] extraData);

        void onSnapshotsLoaded(boolean success, byte[] data);

        void onSnapshotsSaved(boolean success, byte[] data);
    }

    static final int RC_SIGN_IN = 9001;
    /** The achievements and leaderboards screens (ActivityStarter, IntentResultListener). */
    static final int RC_UNUSED = 5001;
    /** What those screens answer when the player signed out there. */
    static final int RESULT_RECONNECT_REQUIRED = 10001;
    /**
     * Conflicts are resolved at most this many times in a row. On the sixth conflict the read
     * gives up and the file is closed.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 5;
    private static final String TAG = "GameHelper";

    final Activity mActivity;
    GameHelperListener mListener;
    GameSnapShotsListener mGameSnapShotsListener;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInAccount mSignedInAccount;
    SnapshotsClient mSnapshotsClient;
    boolean mPlayerAvailable;
    String mCurrentSaveName;
    /** The statistics last read or being written, in their stored form. */
    byte[] mSavedData;
    /** The saved game last opened, so that it is opened again and reset by its metadata. */
    private com.google.android.gms.games.snapshot.SnapshotMetadata mSnapshotMetadata;
    /**
     * Unlocks asked for while signed out. They are sent in order at the next sign-in and then
     * cleared. Duplicates are kept and each one is sent.
     */
    private final List<String> mPendingAchievements = new ArrayList<>();
    /**
     * Scores asked for while signed out, kept and flushed the same way as the unlocks.
     */
    private final List<Pair<String, Integer>> mPendingScores = new ArrayList<>();

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before signIn, signInSilently or onActivityResult, because mGoogleSignInClient is
     * null until then.
     */
    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity);
    }

    /** With showDialog, unavailable services are explained in the services' error dialog. */
    public boolean checkPlayServices(boolean showDialog) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (code != ConnectionResult.SUCCESS && showDialog) {
            mActivity.runOnUiThread(new ErrorDialogRunnable(this, code));
        }
        return code == ConnectionResult.SUCCESS;
    }

    public boolean isSignedIn() {
        return mSignedInAccount != null;
    }

    /** Starts the sign-in screen; its result comes to onActivityResult. */
    public void signIn() {
        mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void signInSilently() {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(new SilentSignInListener(this));
    }

    /**
     * Player state is dropped before the sign-out call completes, so isSignedIn is false at once.
     */
    private void signOut() {
        forgetPlayer();
        mGoogleSignInClient.signOut().addOnCompleteListener(new SignOutListener(this));
    }

    /**
     * The activity has to forward its results here. Request codes other than these two are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                onConnected(task.getResult());
            } else {
                handleException(task.getException(), "Sign-in failed");
                onDisconnected();
            }
        } else if (requestCode == RC_UNUSED && resultCode == RESULT_RECONNECT_REQUIRED) {
            signOut();
        }
    }

    void onConnected(GoogleSignInAccount account) {
        // Set first so the queued calls below go straight to the services. Otherwise they would be
        // re-added to the lists being iterated and throw ConcurrentModificationException.
        mSignedInAccount = account;
        mSnapshotsClient = Games.getSnapshotsClient(mActivity, account);
        Games.getPlayersClient(mActivity, account).getCurrentPlayer().addOnCompleteListener(new PlayerLoadListener(this));
        Games.getEventsClient(mActivity, account).load(true).addOnSuccessListener(new EventsLoadListener(this))
                .addOnFailureListener(new ErrorLoggingListener(this, "There was a problem loading the events!"));
        mListener.onSignInSucceeded();
        for (String achievementId : mPendingAchievements) {
            unlockAchievements(achievementId);
        }
        mPendingAchievements.clear();
        for (Pair<String, Integer> score : mPendingScores) {
            submitScoreOrSave(score.first, score.second);
        }
        mPendingScores.clear();
    }

    void onDisconnected() {
        forgetPlayer();
        mListener.onSignInFailed();
    }

    /**
     * mCurrentSaveName and the snapshot listener are kept. The metadata is cleared so the next
     * player's save is opened by name.
     */
    private void forgetPlayer() {
        mSignedInAccount = null;
        mSnapshotsClient = null;
        mSnapshotMetadata = null;
        mPlayerAvailable = false;
    }

    void handleException(Exception e, String details) {
        Log.e(TAG, details, e);
    }

    void logError(String message) {
        Log.e(TAG, message);
    }

    /** Signed out, the sign-in screen is shown instead. */
    public void showAchievements() {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        Games.getAchievementsClient(mActivity, mSignedInAccount).getAchievementsIntent()
                .addOnSuccessListener(new ActivityStarter(this)).addOnFailureListener(new AchievementsFailureListener(this));
    }

    /** Signed out, the sign-in screen is shown instead. */
    public void showLeaderBoards() {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        Games.getLeaderboardsClient(mActivity, mSignedInAccount).getAllLeaderboardsIntent()
                .addOnSuccessListener(new IntentResultListener(this)).addOnFailureListener(new LeaderboardsFailureListener(this));
    }

    public void unlockAchievements(String achievementId) {
        if (!isSignedIn()) {
            mPendingAchievements.add(achievementId);
            return;
        }
        Games.getAchievementsClient(mActivity, mSignedInAccount).unlockImmediate(achievementId)
                .addOnFailureListener(new AchievementsFailureListener2(this));
    }

    public void submitScoreOrSave(String leaderboardId, int score) {
        if (!isSignedIn()) {
            mPendingScores.add(new Pair<>(leaderboardId, score));
            return;
        }
        Games.getLeaderboardsClient(mActivity, mSignedInAccount).submitScoreImmediate(leaderboardId, score)
                .addOnFailureListener(new LeaderboardsFailureListener(this));
    }

    public void setupSnapShots(String saveName, GameSnapShotsListener listener) {
        mCurrentSaveName = saveName;
        mGameSnapShotsListener = listener;
    }

    /**
     * The client comes from sign-in; the name and listener come from setupSnapShots.
     */
    public boolean isSnapshotReady() {
        return mSnapshotsClient != null && mCurrentSaveName != null && mGameSnapShotsListener != null;
    }

    /** Answers through onSnapshotsLoaded once the saved game is read (a conflict is merged first). */
    public void loadGameShapShots() {
        // Waits for any open or commit of the same file to finish first, so the open does not fail
        // with "already open". The open still runs if the wait fails.
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> opened = SnapshotCoordinator.getInstance()
                .waitForClosed(mCurrentSaveName).addOnFailureListener(new FileCloseFailureListener(this))
                .continueWithTask(new SnapshotOpener(this, mSnapshotMetadata != null, mSnapshotMetadata, mCurrentSaveName));
        // A conflict has no data to read here: the success listener resolves it.
        opened.continueWith(new SnapshotReader(this)).addOnCompleteListener(new EmptyDataCompleteListener(this));
        opened.addOnSuccessListener(new SnapshotOpenSuccessListener(this)).addOnFailureListener(new SnapshotOpenFailureListener(this));
    }

    /**
     * mSavedData and the listener get the bytes in their stored form. The metadata is kept so the
     * next save reopens this exact file.
     */
    void readSavedGame(com.google.android.gms.games.snapshot.Snapshot snapshot) {
        mSnapshotMetadata = snapshot.getMetadata();
        mSavedData = snapshot.getSnapshotContents().readFully();
        mGameSnapShotsListener.onSnapshotsLoaded(true, mSavedData);
    }

    /** Answers through onSnapshotsSaved once written. */
    public void saveGameSnapShots(byte[] data) {
        // Not preceded by waitForClosed: if the file is still open, the open fails with
        // IllegalStateException and SnapshotSaveListener gets that failure. Manual resolution
        // sends conflicts back instead of letting the service pick a version.
        mSavedData = StorageSecure.encodeData(data);
        SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();
        (mSnapshotMetadata != null
                ? coordinator.open(mSnapshotsClient, mSnapshotMetadata, SnapshotsClient.RESOLUTION_POLICY_MANUAL)
                : coordinator.open(mSnapshotsClient, mCurrentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL))
                .addOnCompleteListener(new SnapshotSaveListener(this));
    }

    Task<com.google.android.gms.games.snapshot.SnapshotMetadata> writeSnapshot(com.google.android.gms.games.snapshot.Snapshot snapshot) {
        // Taken from the opened snapshot before commitAndClose, which marks the file closed once
        // the commit finishes.
        mSnapshotMetadata = snapshot.getMetadata();
        snapshot.getSnapshotContents().writeBytes(mSavedData);
        return SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, new com.google.android.gms.games.snapshot.SnapshotMetadataChange.Builder().build());
    }

    /** Deletes the saved game last opened, so that the next save starts it anew. */
    public void resetGameSaved() {
        mSavedData = null;
        if (mSnapshotMetadata != null) {
            SnapshotCoordinator.getInstance().delete(mSnapshotsClient, mSnapshotMetadata)
                    .addOnFailureListener(new ErrorLoggingListener(this, "There was a problem deleting the saved game!"));
            mSnapshotMetadata = null;
        }
    }

    /**
     * The snapshot opened, or null while a conflict is not resolved. A conflict is resolved with the
     * merge of its two versions (the kept one when they can't be merged) and the result processed
     * again, up to MAX_SNAPSHOT_RESOLVE_RETRIES times; past that the file is closed.
     */
    com.google.android.gms.games.snapshot.Snapshot processOpenDataOrConflict(int requestCode,
            SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot> result, int retryCount) {
        if (!result.isConflict()) {
            return result.getData();
        }
        // Counts the conflicts seen so far. Example: called with 5, it becomes 6 > 5, so it gives
        // up.
        retryCount++;
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        com.google.android.gms.games.snapshot.Snapshot snapshot = conflict.getSnapshot();
        if (retryCount > MAX_SNAPSHOT_RESOLVE_RETRIES) {
            logError("Could not resolve snapshot conflicts");
            // Closed here because no commit or discard will follow; this releases anyone in
            // waitForClosed.
            SnapshotCoordinator.getInstance().setClosed(snapshot.getMetadata().getUniqueName());
            return null;
        }
        // Both versions are given as stored and the kept one comes first. The merge result is
        // encoded again before it is written.
        byte[] merged = mGameSnapShotsListener.onMergeStatistics(snapshot.getSnapshotContents().readFully(), conflict.getConflictingSnapshot().getSnapshotContents().readFully());
        if (merged != null) {
            snapshot.getSnapshotContents().writeBytes(StorageSecure.encodeData(merged));
        }
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> resolved =
                Tasks.forResult(new SnapshotsClient.DataOrConflict<>(snapshot, null))
                        .continueWithTask(new ConflictResolver(this, conflict.getConflictId(), requestCode, retryCount));
        // Null unless the resolution task has already completed, successfully and with no further
        // conflict, at the moment it is checked here.
        return resolved.isSuccessful() && !resolved.getResult().isConflict() ? resolved.getResult().getData() : null;
    }
}
