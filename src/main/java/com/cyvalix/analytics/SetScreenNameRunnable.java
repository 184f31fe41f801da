/*
 * Runs on the UI thread to report the current screen to each non-null controller, with spaces in
 * the screen name turned into underscores first.
 */
package com.cyvalix.analytics;

import android.util.Log;

class SetScreenNameRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String screenName;

    SetScreenNameRunnable(AnalyticsManager manager, String screenName) {
        this.manager = manager;
        this.screenName = screenName;
    }

    @Override
    public void run() {
        Log.d("Set Current ScreemName", screenName);
        // Example: "Main Menu" becomes "Main_Menu".
        String normalizedScreenName = screenName.replace(" ","_");
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                controller.setCurrentScreenName(normalizedScreenName);
            }
        }
    }
}
