/*
 * Completion listener for a conflict-resolution task: when the task does not succeed, it asks the
 * owning continuation's coordinator to mark that continuation's uniqueName closed through
 * setClosed.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SnapshotCloseOnFailure
	implements OnCompleteListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>
{
	final SnapshotOpenContinuation owner;

	SnapshotCloseOnFailure(SnapshotOpenContinuation owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task)
	{
		// Success is left alone; a failed or cancelled task both reach setClosed.
		if (task.isSuccessful() == false)
		{
			owner.coordinator.setClosed(owner.uniqueName);
		}
	}

}
