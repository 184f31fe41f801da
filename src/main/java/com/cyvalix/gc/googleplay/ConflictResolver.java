package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class ConflictResolver implements com.google.android.gms.tasks.Continuation<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {
    final GameHelper helper;
    final String saveName;
    final int statusCode;
    final int policy;

    ConflictResolver(GameHelper parent, String filename, int sCode, int pol) {
        this.helper = parent;
        this.saveName = filename;
        this.statusCode = sCode;
        this.policy = pol;
    }

    @Override
    public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task) {
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> result = SnapshotCoordinator.getInstance().resolveConflict(this.helper.mSnapshotsClient, this.saveName, task.getResult().getData());
        result.addOnCompleteListener(new ConflictResolveListener(this));
        return result;
    }
}
