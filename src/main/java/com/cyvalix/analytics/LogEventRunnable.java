/*
 * Runs on the UI thread to send one event without parameters to each non-null controller, after
 * every space in the name is replaced with an underscore.
 */
package com.cyvalix.analytics;

import android.util.Log;

class LogEventRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String eventName;
    LogEventRunnable(AnalyticsManager manager, String eventName) {
        this.manager = manager;
        this.eventName = eventName;
    }
    @Override
    public void run() {
        Log.d("Log Event", eventName);
        // Only spaces are replaced; "Game Over" becomes "Game_Over".
        String normalizedEventName = eventName.replace(" ","_");
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                controller.logEvent(normalizedEventName);
            }
        }
    }
}
