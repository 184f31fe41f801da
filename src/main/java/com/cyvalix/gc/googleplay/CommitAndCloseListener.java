/*
 * Completion listener for the commit task made by CommitAndCloseContinuation. It runs on success
 * and failure alike, logs, and marks the continuation's fileName closed in the coordinator, so a
 * failed commit is marked closed too.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class CommitAndCloseListener implements OnCompleteListener<com.google.android.gms.games.snapshot.SnapshotMetadata> {

  final CommitAndCloseContinuation continuation;

  CommitAndCloseListener(CommitAndCloseContinuation continuation) {
    this.continuation = continuation;
  }

  @Override
  public void onComplete(Task<com.google.android.gms.games.snapshot.SnapshotMetadata> task) {
    Log.d("SnapshotCoordinator", "CommitAndClose complete, closing " + this.continuation.fileName);
    this.continuation.coordinator.setClosed(this.continuation.fileName);
  }

}
