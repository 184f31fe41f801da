/*
 * Reports a failed snapshot open to the helper's exception handler, but only while
 * isSnapshotReady() is true. The message says metadata or names the helper's mCurrentSaveName, as
 * read when the failure arrives, not the opener's saveName.
 */
package com.cyvalix.gc.googleplay;

class SnapshotOpenerFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final SnapshotOpener opener;

    SnapshotOpenerFailureListener(SnapshotOpener parent) {
        this.opener = parent;
    }

    @Override
    public void onFailure(Exception e) {
        if (this.opener.helper.isSnapshotReady()) {
            this.opener.helper.handleException(e, this.opener.useMetadata ? "Error opening Metadata" : "Error opening " + this.opener.helper.mCurrentSaveName);
        }
    }
}
