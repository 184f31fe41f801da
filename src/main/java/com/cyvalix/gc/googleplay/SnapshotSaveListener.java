/*
 * Handles the open step of a save. A failed open goes to the helper's exception handler; otherwise
 * the result passes through processOpenDataOrConflict with request code 9004 and retry count 0. A
 * null snapshot from that call ends the save here. Otherwise the helper writes into the snapshot,
 * and a SnapshotWriteListener reports the outcome.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

class SnapshotSaveListener implements com.google.android.gms.tasks.OnCompleteListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> {
    final GameHelper helper;

    SnapshotSaveListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task) {
        if (!task.isSuccessful()) {
            this.helper.handleException(task.getException(), "There was a problem saving a file !");
            return;
        }
        com.google.android.gms.games.snapshot.Snapshot snapshot = this.helper.processOpenDataOrConflict(9004, task.getResult(), 0);
        if (snapshot == null) {
            return;
        }
        Log.d("GameHelper", "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
        this.helper.writeSnapshot(snapshot).addOnCompleteListener(new SnapshotWriteListener(this));
    }
}
