/* Stand-in for Play Games' PlayersClient (Play services are not part of this build): the signed-in player. */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<Player> getCurrentPlayer() {
		return Tasks.forResult(new Player(account.getDisplayName()));
	}
}
