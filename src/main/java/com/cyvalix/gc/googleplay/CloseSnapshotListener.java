package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Fires when the task chained by DiscardAndCloseContinuation completes, success or failure. It
 * marks the entry keyed by snapshot.getMetadata().getUniqueName() closed.
 */
class CloseSnapshotListener implements OnCompleteListener<Void> {

  final DiscardAndCloseContinuation continuation;

  CloseSnapshotListener(DiscardAndCloseContinuation continuation) {
    this.continuation = continuation;
  }

  @Override
  public void onComplete(Task<Void> task) {
    Log.d("SnapshotCoordinator", "Closed " + continuation.snapshot.getMetadata().getUniqueName());
    continuation.coordinator.setClosed(continuation.snapshot.getMetadata().getUniqueName());
  }

}
