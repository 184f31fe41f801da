package com.cyvalix.analytics;

import android.util.Log;

class SetUserPropertyRunnable implements Runnable {
    final AnalyticsManager  manager;
    final String key;
    final String value;

    SetUserPropertyRunnable(AnalyticsManager controller, String key, String value) {
        this.manager = controller;
        this.key = key;
        this.value = value;
    }
    @Override
    public void run() {
        Log.d("Set User Property", key + ":" + value);
        // Only the key is normalized; the value is forwarded as given. A null key throws.
        String trimedKeyName = key.replace(" ","_");
        for (AnalyticController controller: this.manager.mAnalyticControllers) {
            if (controller != null) {
                controller.setUserProperty(trimedKeyName, value);
            }
        }
    }
}
