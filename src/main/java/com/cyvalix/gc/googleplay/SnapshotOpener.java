/*
 * Continuation step that opens a snapshot once the preceding task finishes. With useMetadata set
 * it opens by the stored SnapshotMetadata; otherwise it opens by saveName, passing true as the
 * extra flag. Both paths go through the shared SnapshotCoordinator and the helper's snapshots
 * client. The returned task carries a SnapshotOpenerFailureListener that reads useMetadata back
 * from this opener to word its error.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class SnapshotOpener implements com.google.android.gms.tasks.Continuation<com.google.android.gms.common.api.Result, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {
    final GameHelper helper;
    final boolean useMetadata;
    final com.google.android.gms.games.snapshot.SnapshotMetadata metadata;
    final String saveName;

    SnapshotOpener(GameHelper parent, boolean useMeta, com.google.android.gms.games.snapshot.SnapshotMetadata meta, String filename) {
        this.helper = parent;
        this.useMetadata = useMeta;
        this.metadata = meta;
        this.saveName = filename;
    }

    @Override
    public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<com.google.android.gms.common.api.Result> task) {
        Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> result;
        if (this.useMetadata) {
            result = SnapshotCoordinator.getInstance().open(this.helper.mSnapshotsClient, this.metadata);
        } else {
            result = SnapshotCoordinator.getInstance().open(this.helper.mSnapshotsClient, this.saveName, true);
        }

        result.addOnFailureListener(new SnapshotOpenerFailureListener(this));
        return result;
    }
}
