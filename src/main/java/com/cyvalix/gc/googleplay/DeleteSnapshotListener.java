/*
 * Marks the continuation's fileName closed in the coordinator when the delete task completes,
 * whether it succeeded or failed. The name the task returns is not read.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class DeleteSnapshotListener implements OnCompleteListener<String> {

  final DeleteSnapshotContinuation continuation;

  DeleteSnapshotListener(DeleteSnapshotContinuation continuation) {
    this.continuation = continuation;
  }

  @Override
  public void onComplete(Task<String> task) {
    continuation.coordinator.setClosed(continuation.fileName);
  }

}
