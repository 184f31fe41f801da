/*
 * Continuation that, once a preceding Void task finishes, asks the SnapshotsClient to resolve a
 * conflict by its id using the chosen snapshot, and returns that resolve task so the chain
 * continues with its DataOrConflict result. It attaches a SnapshotCloseOnFailure listener so that
 * a failed resolve calls setClosed on the coordinator for uniqueName.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class SnapshotOpenContinuation
	implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>>
{
	final SnapshotCoordinator coordinator;
	final SnapshotsClient snapshotsClient;
	final String conflictId;
	final com.google.android.gms.games.snapshot.Snapshot snapshot;
	final String uniqueName;

	SnapshotOpenContinuation(SnapshotCoordinator coordinator, SnapshotsClient snapshotsClient, String conflictId, com.google.android.gms.games.snapshot.Snapshot snapshot, String uniqueName)
	{
		this.coordinator = coordinator;
		this.snapshotsClient = snapshotsClient;
		this.conflictId = conflictId;
		this.snapshot = snapshot;
		this.uniqueName = uniqueName;

	}

	@Override
	public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> unused)
	{
		// The input task is ignored, so resolution proceeds however the preceding task ended.
		Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> opened =
			snapshotsClient.resolveConflict(conflictId, snapshot);

		// Attached before returning, so a failure marks uniqueName closed even if no caller
		// observes the returned task.
		opened.addOnCompleteListener(new SnapshotCloseOnFailure(this));

		return opened;
	}

}
