/*
 * Handles a successful snapshot open for loading. The open-or-conflict result goes through the
 * helper's processOpenDataOrConflict with request code 9005 and retry count 0, and a snapshot it
 * returns is loaded through readSavedGame. A null from that call is logged as a conflict left for
 * the user. In both cases the snapshot is then discarded and closed through the shared
 * SnapshotCoordinator, and a failure of that step goes to DiscardFailureListener.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;

import java.io.IOException;

class SnapshotOpenSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> {
    final GameHelper helper;

    SnapshotOpenSuccessListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onSuccess(SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot> result) {
        com.google.android.gms.games.snapshot.Snapshot snapshot = this.helper.processOpenDataOrConflict(9005, result, 0);
        if (snapshot == null) {
            Log.w("GameHelper", "Conflict was not resolved automatically, waiting for user to resolve.");
        } else {
            try {
                if (false) {
                    throw new IOException();
                }
                this.helper.readSavedGame(snapshot);
                Log.i("GameHelper", "Snapshot loaded.");
            } catch (IOException e) {
                Log.e("GameHelper", "Error while reading snapshot contents: " + e.getMessage());
            }
        }
        // Discarding rather than committing closes the snapshot without writing changes back,
        // which fits a load-only path.
        SnapshotCoordinator.getInstance().discardAndClose(this.helper.mSnapshotsClient, snapshot).addOnFailureListener(new DiscardFailureListener(this));
    }
}
