/*
 * Failure listener that logs a fixed message, chosen at construction, through the helper's
 * logError; the exception itself is neither inspected nor passed on.
 */
package com.cyvalix.gc.googleplay;

class ErrorLoggingListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;
    final String message;

    ErrorLoggingListener(GameHelper parent, String message) {
        this.helper = parent;
        this.message = message;
    }

    @Override
    public void onFailure(Exception e) {
        this.helper.logError(this.message);
    }
}
