/*
 * Tells the helper's listener about sign-out once the sign-out task completes, without checking
 * whether the task succeeded.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.tasks.Task;

class SignOutListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final GameHelper helper;

    SignOutListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        this.helper.mListener.onSignOut();
    }
}
