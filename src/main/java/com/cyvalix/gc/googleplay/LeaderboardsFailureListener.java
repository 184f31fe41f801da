/*
 * Forwards any failure of a leaderboards task to the helper's shared exception handler, labelled
 * as a leaderboards exception.
 */
package com.cyvalix.gc.googleplay;

class LeaderboardsFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;

    LeaderboardsFailureListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onFailure(Exception e) {
        this.helper.handleException(e, "Leaderboards exception");
    }
}
