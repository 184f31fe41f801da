/* Stand-in for Play Games' SnapshotMetadata (Play services are not part of this build): names a saved game by its unique name. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final String uniqueName;

	public SnapshotMetadata(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}
