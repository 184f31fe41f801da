/*
 * Stand-in for Play Games' Snapshot (Play services are not part of this build): an opened saved
 * game, its metadata and contents, until it is committed or discarded.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;
	/** The saved game's write count when it was opened (see SnapshotsClient). */
	public final int version;
	public boolean closed;

	public Snapshot(SnapshotMetadata metadata, SnapshotContents contents, int version) {
		this.metadata = metadata;
		this.contents = contents;
		this.version = version;
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
