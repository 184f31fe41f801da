/*
 * Stand-in for Play services' GoogleSignIn (Play services are not part of this build). Nobody is
 * signed in until the sign-in screen (GoogleSignInClient.getSignInIntent) gives back a result whose
 * data names the account the user picked (AccountManager.KEY_ACCOUNT_NAME); that signs in a local
 * player of that name.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
	/** The account signed in on this device, or null. */
	static volatile GoogleSignInAccount account;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (name == null) {
			return Tasks.forException(new IllegalStateException("Sign-in was cancelled"));
		}
		account = new GoogleSignInAccount(name);
		return Tasks.forResult(account);
	}
}
