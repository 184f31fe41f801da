/*
 * Continuation step that resolves a snapshot conflict. Given the finished open task, it asks the
 * shared SnapshotCoordinator to resolve the conflict named by conflictId with the snapshot data
 * from that result, attaches a ConflictResolveListener, and returns the resolution task so the
 * chain continues with it. The requestCode and retryCount fields exist only to carry those values
 * through to that listener.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class ConflictResolver implements com.google.android.gms.tasks.Continuation<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {
    final GameHelper helper;
    final String conflictId;
    final int requestCode;
    final int retryCount;

    ConflictResolver(GameHelper parent, String conflictId, int requestCode, int retryCount) {
        this.helper = parent;
        this.conflictId = conflictId;
        this.requestCode = requestCode;
        this.retryCount = retryCount;
    }

    @Override
    public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task) {
        // Task.getResult() throws when the preceding task failed, so this step relies on running
        // after a successful open.
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> result = SnapshotCoordinator.getInstance().resolveConflict(this.helper.mSnapshotsClient, this.conflictId, task.getResult().getData());
        result.addOnCompleteListener(new ConflictResolveListener(this));
        return result;
    }
}
