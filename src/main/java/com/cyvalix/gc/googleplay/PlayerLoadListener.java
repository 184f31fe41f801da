/*
 * On completion of a player load, sets the helper's mPlayerAvailable flag when the task succeeded,
 * and otherwise passes the task's exception to the helper's handler. Only the flag is stored; no
 * player data is kept on the helper.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;

class PlayerLoadListener implements com.google.android.gms.tasks.OnCompleteListener<Player> {
    final GameHelper helper;

    PlayerLoadListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onComplete(Task<Player> task) {
        if (task.isSuccessful()) {
            task.getResult().getDisplayName();
            this.helper.mPlayerAvailable = true;
            return;
        }

        this.helper.handleException(task.getException(), "Player Exception");
    }
}
