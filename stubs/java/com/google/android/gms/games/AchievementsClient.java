/*
 * Stand-in for Play Games' AchievementsClient (Play services are not part of this build): the
 * achievements screen is an Intent of this action; unlocks are written to the log (tag "gms").
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
	public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	private final GoogleSignInAccount account;

	AchievementsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent(ACTION_SHOW));
	}

	public Task<Void> unlockImmediate(String achievementId) {
		Log.i("gms", "unlock " + achievementId + " for " + account.getDisplayName());
		return Tasks.forResult(null);
	}
}
