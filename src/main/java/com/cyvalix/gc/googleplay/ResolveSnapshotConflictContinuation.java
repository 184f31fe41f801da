package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class ResolveSnapshotConflictContinuation
	implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>>
{
	final SnapshotCoordinator coordinator;
	final SnapshotsClient snapshotsClient;
	final String snapshotName;
	final com.google.android.gms.games.snapshot.Snapshot metadata;
	final String uniqueName;

	ResolveSnapshotConflictContinuation(SnapshotCoordinator coordinator, SnapshotsClient snapshotsClient, String snapshotName, com.google.android.gms.games.snapshot.Snapshot metadata, String uniqueName)
	{
		this.coordinator = coordinator;
		this.snapshotsClient = snapshotsClient;
		this.snapshotName = snapshotName;
		this.metadata = metadata;
		this.uniqueName = uniqueName;

	}

	@Override
	public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> unused)
	{
		Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> opened =
			snapshotsClient.resolveConflict(snapshotName, metadata);

		opened.addOnCompleteListener(new SnapshotCloseOnFailure(this));

		return opened;
	}

}
