/*
 * Sends a failure while waiting for a file to close to the helper's exception handler with a fixed
 * message describing the close problem.
 */
package com.cyvalix.gc.googleplay;

class FileCloseFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;

    FileCloseFailureListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onFailure(Exception e) {
        this.helper.handleException(e, "There was a problem waiting for the file to close!");
    }
}
