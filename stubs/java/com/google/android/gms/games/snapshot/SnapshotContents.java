/* Stand-in for Play Games' SnapshotContents (Play services are not part of this build): an opened saved game's bytes. */
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
	private byte[] data;

	public SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	/** Reads them all. */
	public byte[] readFully() {
		// Play Games' readFully throws IOException; this one never does.
		return data.clone();
	}

	/** Replaces them. */
	public void writeBytes(byte[] data) {
		this.data = data.clone();
	}
}
