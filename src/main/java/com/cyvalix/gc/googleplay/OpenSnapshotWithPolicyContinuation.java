/*
 * Opens a snapshot by name with an explicit conflict policy, as one step in a task chain, after
 * the previous step completes. The returned task yields either the snapshot or a conflict for
 * later steps to handle. createIfNotFound decides whether a missing name is created or the open
 * fails. The coordinator supplies the completion listener for fileName. All constructor values are
 * final, so each instance opens exactly one name with one policy.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class OpenSnapshotWithPolicyContinuation implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {

  final boolean createIfNotFound;
  final String fileName;
  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;
  final int conflictPolicy;

  OpenSnapshotWithPolicyContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, String fileName, boolean createIfNotFound, int conflictPolicy) {
    this.coordinator = coordinator;
    this.client = client;
    this.fileName = fileName;
    this.createIfNotFound = createIfNotFound;
    this.conflictPolicy = conflictPolicy;
  }

  /**
   * Same as OpenSnapshotContinuation, except conflictPolicy is passed to client.open unchanged. The
   * open listener is keyed on fileName and attached before the task is returned.
   */
  @Override
  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> task) {
    Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> openTask = this.client.open(this.fileName, this.createIfNotFound, this.conflictPolicy);
    openTask.addOnCompleteListener(this.coordinator.createOpenListener(this.fileName));
    return openTask;
  }

}
