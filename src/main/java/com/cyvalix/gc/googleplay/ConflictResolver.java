package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class ConflictResolver implements com.google.android.gms.tasks.Continuation<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>>> {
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
    public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>> then(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>> task) {
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.f.a_2>> result = SnapshotCoordinator.getInstance().resolveConflict(this.helper.mSnapshotsClient, this.saveName, task.getResult().getData());
        result.addOnCompleteListener(new ConflictResolveListener(this));
        return result;
    }
}
