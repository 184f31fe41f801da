package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class OpenSnapshotContinuation implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>>> {

  final boolean createIfNotFound;
  final String fileName;
  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;

  OpenSnapshotContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, String fileName, boolean createIfNotFound) {
    this.coordinator = coordinator;
    this.client = client;
    this.fileName = fileName;
    this.createIfNotFound = createIfNotFound;
  }

  /**
   * The incoming task's result is not read. The open listener is keyed on the same fileName passed
   * to client.open, and it is attached before the task is returned so the coordinator sees
   * completion.
   */
  @Override
  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> then(Task<Void> task) {
    Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> openTask = this.client.open(this.fileName, this.createIfNotFound);
    openTask.addOnCompleteListener(this.coordinator.createOpenListener(this.fileName));
    return openTask;
  }

}
