package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class ResolveConflictContinuation implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {

  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;
  final com.google.android.gms.games.snapshot.SnapshotMetadata metadata;
  final String fileName;

  ResolveConflictContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata, String fileName) {
    this.coordinator = coordinator;
    this.client = client;
    this.metadata = metadata;
    this.fileName = fileName;
  }

  /**
   * The incoming task's result is not read. The listener is keyed on the fileName given to the
   * constructor, not on anything read from metadata, and it is attached before the task is
   * returned.
   */
  @Override
  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> task) {
    Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> openTask = this.client.open(this.metadata);
    openTask.addOnCompleteListener(this.coordinator.createOpenListener(this.fileName));
    return openTask;
  }

}
