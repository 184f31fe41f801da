package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class DiscardAndCloseContinuation implements Continuation<Void, Task<Void>> {

  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;
  final com.google.android.gms.games.snapshot.Snapshot snapshot;

  DiscardAndCloseContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, com.google.android.gms.games.snapshot.Snapshot snapshot) {
    this.coordinator = coordinator;
    this.client = client;
    this.snapshot = snapshot;
  }

  /**
   * The incoming task's result is not read. The listener is attached before the task is returned,
   * so the coordinator's closed state updates whenever client.discardAndClose(snapshot) finishes.
   */
  @Override
  public Task<Void> then(Task<Void> task) {
    Task<Void> discardTask = this.client.discardAndClose(this.snapshot);
    discardTask.addOnCompleteListener(new CloseSnapshotListener(this));
    return discardTask;
  }

}
