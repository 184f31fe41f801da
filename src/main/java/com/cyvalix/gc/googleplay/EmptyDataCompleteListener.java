/*
 * Completion callback for a byte-array task that holds a helper reference but performs no action
 * when the task completes, whatever its outcome.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.tasks.Task;

class EmptyDataCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<byte[]> {
    final GameHelper helper;

    EmptyDataCompleteListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onComplete(Task<byte[]> task) {
    }
}
