package com.cyvalix.gc;

class UnlockAchievementTask implements Runnable {

  final String achievementId;
  final GCManager manager;

  UnlockAchievementTask(GCManager manager, String achievementId) {
    this.manager = manager;
    this.achievementId = achievementId;
  }

  /**
   * Checked here because unlockAchievementOrSave posts without checking it. The id is resolved
   * through string resources.
   */
  @Override
  public void run() {
    if (manager.mGameHelper != null) {
      manager.mGameHelper.unlockAchievements(manager.getStringResourceByName(achievementId));
    }
  }
}
