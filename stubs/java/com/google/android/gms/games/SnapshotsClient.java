/*
 * Stand-in for Play Games' SnapshotsClient (Play services are not part of this build): saved games
 * kept in memory, one set per application. Each write of a saved game counts; a snapshot opened
 * before another write came in is stale, and committing it keeps its data as a conflict, handed
 * back by the next open until resolved (conflicts are always left to the caller to resolve; the
 * conflict's id is the saved game's name).
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class SnapshotsClient {
	public static final int RESOLUTION_POLICY_MANUAL = -1;

	private static final Map<Context, Map<String, Saved>> stores = new WeakHashMap<>();

	private static final class Saved {
		byte[] data = new byte[0];
		int version;
		byte[] conflicting;
	}

	public static class DataOrConflict<T> {
		private final T data;
		private final SnapshotConflict conflict;

		public DataOrConflict(T data, SnapshotConflict conflict) {
			this.data = data;
			this.conflict = conflict;
		}

		public boolean isConflict() {
			return conflict != null;
		}

		public T getData() {
			return data;
		}

		public SnapshotConflict getConflict() {
			return conflict;
		}
	}

	public static class SnapshotConflict {
		private final String conflictId;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;

		SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
			this.conflictId = conflictId;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
		}

		public String getConflictId() {
			return conflictId;
		}

		/** The saved game as kept. */
		public Snapshot getSnapshot() {
			return snapshot;
		}

		/** The stale write. */
		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}
	}

	private final Map<String, Saved> store;

	SnapshotsClient(Context context) {
		synchronized (stores) {
			store = stores.computeIfAbsent(context.getApplicationContext(), key -> new HashMap<>());
		}
	}

	public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
		return open(fileName, createIfNotFound, RESOLUTION_POLICY_MANUAL);
	}

	/**
	 * conflictPolicy is ignored in this stub, so every conflict comes back for manual resolution,
	 * unlike Play Games, which resolves them itself under any other policy.
	 */
	public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
		synchronized (store) {
			Saved saved = store.get(fileName);
			if (saved == null && !createIfNotFound) {
				return Tasks.forException(new IllegalStateException("No saved game " + fileName));
			}
			if (saved == null) {
				saved = new Saved();
				store.put(fileName, saved);
			}
			Snapshot snapshot = new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(saved.data), saved.version);
			if (saved.conflicting == null) {
				return Tasks.forResult(new DataOrConflict<>(snapshot, null));
			}
			Snapshot conflicting = new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(saved.conflicting), saved.version);
			return Tasks.forResult(new DataOrConflict<>(null, new SnapshotConflict(fileName, snapshot, conflicting)));
		}
	}

	/** Opens the saved game the metadata names. */
	public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
		return open(metadata.getUniqueName(), false);
	}

	public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata, int conflictPolicy) {
		return open(metadata.getUniqueName(), false, conflictPolicy);
	}

	/** Resolves the conflict with the snapshot's data, and opens the saved game again. */
	public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
		synchronized (store) {
			Saved saved = store.get(conflictId);
			if (saved == null || saved.conflicting == null) {
				return Tasks.forException(new IllegalStateException("No conflict " + conflictId));
			}
			saved.conflicting = null;
			saved.data = snapshot.getSnapshotContents().readFully();
			saved.version++;
		}
		return open(conflictId, false);
	}

	/** Commits the snapshot's data and closes it. */
	public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
		// The change is ignored in this stub; Play Games applies its description, cover image and
		// played time to the metadata.
		synchronized (store) {
			if (snapshot.closed) {
				return Tasks.forException(new IllegalStateException("Snapshot is closed"));
			}
			snapshot.closed = true;
			Saved saved = store.computeIfAbsent(snapshot.getMetadata().getUniqueName(), key -> new Saved());
			if (snapshot.version != saved.version) {
				saved.conflicting = snapshot.getSnapshotContents().readFully();
			} else {
				saved.data = snapshot.getSnapshotContents().readFully();
				saved.version++;
			}
		}
		return Tasks.forResult(snapshot.getMetadata());
	}

	/** Closes the snapshot without writing it. */
	public Task<Void> discardAndClose(Snapshot snapshot) {
		snapshot.closed = true;
		return Tasks.forResult(null);
	}

	/** Deletes the saved game. */
	public Task<String> delete(SnapshotMetadata metadata) {
		synchronized (store) {
			store.remove(metadata.getUniqueName());
		}
		return Tasks.forResult(metadata.getUniqueName());
	}
}
