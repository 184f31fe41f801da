/*
 * Continuation that reads the full contents of the opened snapshot into a byte array, stores it in
 * the helper's mSavedData and returns it as the task result. A read IOException is logged and
 * yields null, leaving mSavedData unchanged.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

class SnapshotReader implements com.google.android.gms.tasks.Continuation<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>, byte[]> {
    final GameHelper helper;

    SnapshotReader(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public byte[] then(Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> task) {
        // getResult() throws if the open task failed, so this relies on a successful open reaching
        // this step.
        com.google.android.gms.games.snapshot.Snapshot snapshot = task.getResult().getData();
        byte[] saveGameData;
        try {
            if (false) {
                throw new IOException();
            }
            saveGameData = snapshot.getSnapshotContents().readFully();
            // Stored on the helper as a side effect, in addition to being returned as the
            // continuation's result.
            this.helper.mSavedData = saveGameData;
            return saveGameData;
        } catch (IOException e) {
            saveGameData = null;
            Log.e("GameHelper", "Error while reading Snapshot.", e);
        }
        return saveGameData;
    }
}
