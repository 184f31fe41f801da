/*
 * Runs on the UI thread to log a named event with JSON parameters on each non-null controller.
 * Spaces in the name become underscores, and the JSON text is parsed once into a Bundle that every
 * controller shares.
 */
package com.cyvalix.analytics;

import android.os.Bundle;
import android.util.Log;

class LogEventParamsRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String eventName;
    final String          paramsJson;
    LogEventParamsRunnable(AnalyticsManager manager, String eventName, String paramsJson) {
        this.manager = manager;
        this.eventName = eventName;
        this.paramsJson = paramsJson;
    }
    @Override
    public void run() {
        Log.d("Log Event", "["+eventName + "]  " + paramsJson);
        // Example: "Level Complete" becomes "Level_Complete".
        String normalizedEventName = eventName.replace(" ","_");
        // null on bad JSON; every controller still logs the event, without parameters.
        Bundle parameters = AnalyticsManager.jsonStringToBundle(paramsJson);
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                controller.logEvent(normalizedEventName, parameters);
            }
        }
    }
}
