package com.cyvalix.gc.googleplay;

class ErrorLoggingListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;
    final String message;

    ErrorLoggingListener(GameHelper parent, String str) {
        this.helper = parent;
        this.message = str;
    }

    @Override
    public void onFailure(Exception task) {
        this.helper.logError(this.message);
    }
}
