/* Stand-in for Play services' GoogleSignInClient (Play services are not part of this build); see GoogleSignIn. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	/** The sign-in screen, to start for a result. */
	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount signedIn = GoogleSignIn.account;
		if (signedIn == null) {
			return Tasks.forException(new IllegalStateException("Sign-in required"));
		}
		return Tasks.forResult(signedIn);
	}

	public Task<Void> signOut() {
		GoogleSignIn.account = null;
		return Tasks.forResult(null);
	}
}
