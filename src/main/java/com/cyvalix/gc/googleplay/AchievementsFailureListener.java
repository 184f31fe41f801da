/*
 * Forwards any failure of an achievements task to the shared GameHelper exception handler, tagged
 * with a fixed label so the source shows up in its report.
 */
package com.cyvalix.gc.googleplay;

class AchievementsFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;

    AchievementsFailureListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onFailure(Exception e) {
        this.helper.handleException(e, "Achievements exception");
    }
}
