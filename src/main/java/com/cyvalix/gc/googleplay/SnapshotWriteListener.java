/*
 * Reports the outcome of a snapshot write to the helper's optional snapshots listener. On success
 * it passes true together with the helper's mSavedData; on failure the exception first goes to the
 * helper's handler and then false is passed with null data. Neither callback fires when
 * mGameSnapShotsListener is null.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.tasks.Task;

class SnapshotWriteListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.android.gms.games.snapshot.SnapshotMetadata> {
    final SnapshotSaveListener parent;

    SnapshotWriteListener(SnapshotSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<com.google.android.gms.games.snapshot.SnapshotMetadata> task) {
        if (task.isSuccessful()) {
            // Snapshot has been written!
            Log.i("GameHelper", "Snapshot saved!");
            if (this.parent.helper.mGameSnapShotsListener != null) {
                // The data reported is whatever mSavedData holds on the helper at the moment this
                // callback runs.
                this.parent.helper.mGameSnapShotsListener.onSnapshotsSaved(true, this.parent.helper.mSavedData);
            }
        } else {
            this.parent.helper.handleException(task.getException(), "Write Snapshots error");
            if (this.parent.helper.mGameSnapShotsListener != null) {
                this.parent.helper.mGameSnapShotsListener.onSnapshotsSaved(false, null);
            }
        }
    }
}
