/*
 * Runs on the UI thread to set one user property on each non-null controller; only the key has its
 * spaces replaced by underscores, and the value is passed as given.
 */
package com.cyvalix.analytics;

import android.util.Log;

class SetUserPropertyRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String key;
    final String value;

    SetUserPropertyRunnable(AnalyticsManager manager, String key, String value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }
    @Override
    public void run() {
        Log.d("Set User Property", key + ":" + value);
        // Example: the key "Play Style" becomes "Play_Style".
        String normalizedKey = key.replace(" ","_");
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                controller.setUserProperty(normalizedKey, value);
            }
        }
    }
}
