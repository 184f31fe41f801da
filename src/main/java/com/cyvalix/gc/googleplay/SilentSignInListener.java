/*
 * Routes the outcome of a silent sign-in attempt into the helper. A successful task hands its
 * GoogleSignInAccount to onConnected, while a failure is logged together with its exception and
 * ends in onDisconnected. Exactly one of these two helper calls happens per completion.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

class SilentSignInListener implements com.google.android.gms.tasks.OnCompleteListener<GoogleSignInAccount> {
    final GameHelper helper;

    SilentSignInListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            Log.d("GameHelper", "signInSilently(): success");
            this.helper.onConnected(task.getResult());
            return;
        }

        Log.d("GameHelper", "signInSilently(): failure", task.getException());
        this.helper.onDisconnected();
    }
}
