/*
 * Stand-in for Play Games' LeaderboardsClient (Play services are not part of this build): the
 * leaderboards screen is an Intent of this action; scores are written to the log (tag "gms").
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
	public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	private final GoogleSignInAccount account;

	LeaderboardsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent(ACTION_SHOW));
	}

	public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
		Log.i("gms", "score " + score + " on " + leaderboardId + " for " + account.getDisplayName());
		return Tasks.forResult(null);
	}
}
