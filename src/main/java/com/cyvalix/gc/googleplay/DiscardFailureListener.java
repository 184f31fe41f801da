/*
 * Reports a failed discard-and-close of a snapshot to the exception handler of the helper, reached
 * through the SnapshotOpenSuccessListener that started the discard.
 */
package com.cyvalix.gc.googleplay;

class DiscardFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final SnapshotOpenSuccessListener listener;

    DiscardFailureListener(SnapshotOpenSuccessListener parent) {
        this.listener = parent;
    }

    @Override
    public void onFailure(Exception e) {
        this.listener.helper.handleException(e, "There was a problem discarding the snapshot!");
    }
}
