/* Stand-in for Play Games' SnapshotMetadataChange (Play services are not part of this build): no metadata is kept beyond the name. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	private SnapshotMetadataChange() {
	}

	public static final class Builder {
		/**
		 * This stub's Builder sets nothing; Play Games' Builder also sets description, played time
		 * and cover image.
		 */
		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
