/*
 * Logs a snapshot open failure with its stack trace under the GameHelper tag; it does not call the
 * helper's exception handler.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

class SnapshotOpenFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;

    SnapshotOpenFailureListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("GameHelper", "Error while opening Snapshot.", e);
    }
}
