/*
 * A task-chain step that commits the held snapshot with the metadata change and closes it once the
 * previous task finishes, whatever that task's result. The listener is attached before the commit
 * task is returned, so the coordinator marks fileName closed when the commit ends, on success or
 * failure. fileName is passed in separately and is the key used, not a name read from the
 * snapshot.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class CommitAndCloseContinuation implements Continuation<Void, Task<com.google.android.gms.games.snapshot.SnapshotMetadata>> {

  final SnapshotsClient client;
  final com.google.android.gms.games.snapshot.Snapshot snapshot;
  final SnapshotCoordinator coordinator;
  final String fileName;
  final com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange;

  CommitAndCloseContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, com.google.android.gms.games.snapshot.Snapshot snapshot,
      com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange, String fileName) {
    this.coordinator = coordinator;
    this.client = client;
    this.snapshot = snapshot;
    this.metadataChange = metadataChange;
    this.fileName = fileName;
  }

  @Override
  public Task<com.google.android.gms.games.snapshot.SnapshotMetadata> then(Task<Void> task) {
    Task<com.google.android.gms.games.snapshot.SnapshotMetadata> commitTask = this.client.commitAndClose(this.snapshot, this.metadataChange);
    commitTask.addOnCompleteListener(new CommitAndCloseListener(this));
    return commitTask;
  }

}
