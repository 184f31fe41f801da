/*
 * Posted to the UI thread to show achievements. It relies on mGameHelper having been checked
 * non-null before posting.
 */
package com.cyvalix.gc;

class ShowAchievementsTask implements Runnable {

  final GCManager manager;

  ShowAchievementsTask(GCManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.mGameHelper.showAchievements();
  }

}
