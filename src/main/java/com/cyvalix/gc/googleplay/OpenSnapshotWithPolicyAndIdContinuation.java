package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class OpenSnapshotWithPolicyAndIdContinuation implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {

  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;
  final com.google.android.gms.games.snapshot.SnapshotMetadata metadata;
  final int conflictPolicy;
  final String fileName;

  OpenSnapshotWithPolicyAndIdContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata, int conflictPolicy, String fileName) {
    this.coordinator = coordinator;
    this.client = client;
    this.metadata = metadata;
    this.conflictPolicy = conflictPolicy;
    this.fileName = fileName;
  }

  /**
   * The incoming task's result is not read. client.open receives metadata and conflictPolicy
   * unchanged. The open listener is keyed on fileName and attached before the task is returned to
   * the chain.
   */
  @Override
  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> task) {
    Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> openTask = this.client.open(this.metadata, this.conflictPolicy);
    openTask.addOnCompleteListener(this.coordinator.createOpenListener(this.fileName));
    return openTask;
  }

}
