/* Stand-in for Play Games' SnapshotMetadata (Play services are not part of this build): names a saved game (aa). */
package com.google.android.gms.games.f;

public class e_2 {
	private final String uniqueName;

	public e_2(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String aa() {
		return uniqueName;
	}
}
