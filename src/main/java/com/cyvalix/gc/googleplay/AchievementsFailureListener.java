package com.cyvalix.gc.googleplay;

class AchievementsFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameHelper helper;

    AchievementsFailureListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onFailure(Exception task) {
        this.helper.handleException(task, "Achievements exception");
    }
}
