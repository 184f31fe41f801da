/*
 * Stand-in for Play Games' Snapshot (Play services are not part of this build): an opened saved
 * game, its metadata (da) and contents (ea), until it is committed or discarded.
 */
package com.google.android.gms.games.f;

public class a_2 {
	private final e_2 metadata;
	private final b_2 contents;
	/** The saved game's write count when it was opened (see SnapshotsClient). */
	public final int version;
	public boolean closed;

	public a_2(e_2 metadata, b_2 contents, int version) {
		this.metadata = metadata;
		this.contents = contents;
		this.version = version;
	}

	public e_2 da() {
		return metadata;
	}

	public b_2 ea() {
		return contents;
	}
}
