/* Stand-in for Play services' GoogleSignInAccount (Play services are not part of this build): a signed-in local player. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String displayName;

	public GoogleSignInAccount(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
