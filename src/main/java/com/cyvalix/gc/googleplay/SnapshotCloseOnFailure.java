package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SnapshotCloseOnFailure
	implements OnCompleteListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>>
{
	final SnapshotOpenContinuation owner;

	SnapshotCloseOnFailure(SnapshotOpenContinuation owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>> task)
	{
		if (task.isSuccessful() == false)
		{
			owner.coordinator.setClosed(owner.uniqueName);
		}
	}

}
