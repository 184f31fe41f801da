/*
 * Shows the Google Play services error dialog for the stored error code over the helper's
 * activity, with 1001 passed as the dialog's request code. As a Runnable it can be posted and run
 * later.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.common.GoogleApiAvailability;

class ErrorDialogRunnable implements Runnable {
    final GameHelper helper;
    final int errorCode;

    ErrorDialogRunnable(GameHelper parent, int code) {
        this.helper = parent;
        this.errorCode = code;
    }

    @Override
    public void run() {
        GoogleApiAvailability.getInstance().getErrorDialog(this.helper.mActivity, this.errorCode, 1001).show();
    }
}
