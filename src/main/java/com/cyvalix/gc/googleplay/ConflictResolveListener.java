/*
 * Handles completion of a snapshot conflict resolution started by ConflictResolver, reading the
 * request code and retry count back from that resolver. On success the new open-or-conflict result
 * goes through the helper's processOpenDataOrConflict again and the snapshot it returns is only
 * logged. On failure the task's exception goes to the helper's exception handler.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class ConflictResolveListener implements com.google.android.gms.tasks.OnCompleteListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> {
    final ConflictResolver parent;

    ConflictResolveListener(ConflictResolver parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task) {
        if (task.isSuccessful()) {
            // processOpenDataOrConflict is called inside the log string, so it runs for its
            // effects on every success even though its return value is only printed.
            Log.d("GameHelper", "resolved snapshot conflict - snapshot is " + this.parent.helper.processOpenDataOrConflict(this.parent.requestCode, task.getResult(), this.parent.retryCount));
            return;
        }

        this.parent.helper.handleException(task.getException(), "There was a problem opening a file for resolving the conflict!");
    }
}
