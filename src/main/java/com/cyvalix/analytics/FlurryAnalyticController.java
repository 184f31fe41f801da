/*
 * Adapts the Flurry agent to AnalyticController. init configures and builds the agent with an API
 * key, starts a session on the application context, logs a "Starting" event and then reports
 * success. Screen names become "<name>_Viewed" events, and user properties are both set and logged
 * as a "userProperty" event. Bundle parameters are converted to a string map before logging.
 */
package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalyticController implements AnalyticController {
    /**
     * Key under which AnalyticsManager.init looks up the Flurry API key in its map.
     */
    public static final String        FLURRY_KEY          = "flurry";

    final String _LOG_TAG = "Flurry Controller";

    /**
     * Non-string values come back as null; jsonToBundle only produces strings. A null params
     * (unparseable JSON) gives an empty map, so the event is still logged without parameters.
     */
    static public Map<String,String> bundleToMap(Bundle params) {
        Map<String,String> map = new HashMap<String, String>();
        if (params == null) {
            return map;
        }
        for (String key: params.keySet()) {
            map.put(key, params.getString(key));
        }
        return map;
    }

    public static FlurryAnalyticController create(Activity activity, String flurryApiKey) {
        FlurryAnalyticController flurryAnalyticController = new FlurryAnalyticController();
        if (flurryAnalyticController.init(activity, flurryApiKey) == true) {
            return flurryAnalyticController;
        }
        else {
            return null;
        }
    }

    public boolean init(Activity activity, String flurryApiKey) {
        // Configure the agent, then start it with the given API key.
        FlurryAgent.Builder config = new FlurryAgent.Builder();
        config.withLogEnabled(true);
        config.withCaptureUncaughtExceptions(false);
        // Sets the session continuation window to 10000 ms, which is ten seconds.
        config.withContinueSessionMillis(10000L);
        config.withLogLevel(Log.DEBUG);


        config.build(activity, flurryApiKey);
        Log.d(_LOG_TAG, "Initialized");
        // Written before onStartSession, so it shows the state that build left.
        Log.d(_LOG_TAG, FlurryAgent.isSessionActive()?"Session Active":"Session Inactive");
        FlurryAgent.onStartSession(activity.getApplicationContext());

        //log Flurry initialized.
        this.logEvent("Starting");
        // No step reports failure, so create never returns null for this controller.
        return true;

    }

    @Override
    public void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
        Log.d("Flurry Log Event:", eventName);
    }

    @Override
    public void logPayment(String productName, int quantity, double priceInDollar) {
        Log.d("Flurry Log Payment:", "productName:"+productName+" quantity:"+quantity+" price:"+priceInDollar);
        // The fixed text "Purchased" comes first and the product name second; the remaining
        // arguments are two empty strings and an empty map.
        FlurryAgent.logPayment("Purchased", productName, quantity, priceInDollar, "", "", new HashMap<String, String>());
    }

    @Override
    public void setCurrentScreenName(String name) {
        // Example: "Main_Menu" from SetScreenNameRunnable is logged as "Main_Menu_Viewed".
        logEvent(name+"_Viewed");
    }

    @Override
    public void setUserProperty(String key, String value) {
        FlurryAgent.UserProperties.set(key, value);

        Map<String, String> params = new HashMap<String, String>();
        // Example: ("tier", "gold") sets the property and logs "userProperty" with the single
        // entry tier=gold.
        params.put(key, value);
        FlurryAgent.logEvent("userProperty", params);
    }

    @Override
    public void logEvent(String eventName, Bundle param) {
        FlurryAgent.logEvent(eventName, bundleToMap(param));
    }
}
