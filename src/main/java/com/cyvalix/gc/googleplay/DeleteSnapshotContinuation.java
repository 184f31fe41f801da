package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class DeleteSnapshotContinuation implements Continuation<Void, Task<String>> {

  final SnapshotsClient client;
  final SnapshotCoordinator coordinator;
  final com.google.android.gms.games.snapshot.SnapshotMetadata metadata;
  final String fileName;

  DeleteSnapshotContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata, String fileName) {
    this.coordinator = coordinator;
    this.client = client;
    this.metadata = metadata;
    this.fileName = fileName;
  }

  /**
   * The incoming task's result is not read. The listener is attached before the task is returned,
   * so fileName is marked closed whenever client.delete(metadata) finishes.
   */
  @Override
  public Task<String> then(Task<Void> task) {
    Task<String> deleteTask = this.client.delete(this.metadata);
    deleteTask.addOnCompleteListener(new DeleteSnapshotListener(this));
    return deleteTask;
  }

}
