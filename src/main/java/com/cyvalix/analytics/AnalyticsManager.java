/*
 * Keeps one shared manager that owns a list of back-end controllers, Firebase then Flurry, built
 * by create. Each call, made directly or through the static share* forwarders, is wrapped in a
 * Runnable and posted with the activity's runOnUiThread, so the controllers run on the UI thread
 * in the order calls were posted. The Runnables read mAnalyticControllers directly from the same
 * package. JSON parameter text stays a string until the Runnable turns it into a Bundle.
 */
package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager{

    static private AnalyticsManager mAnalyticManager = null;
    static public AnalyticsManager getInstance() {
        return mAnalyticManager;
    }
    /**
     * Only the first call builds an instance; later calls return null while getInstance still
     * returns the first one. If init fails, create returns null but the field keeps that instance,
     * and its calls do nothing because it has no activity.
     */
    static public AnalyticsManager create(Activity activity, Map<String,String> apiMap) {
        if (mAnalyticManager == null) {
            mAnalyticManager = new AnalyticsManager();
            if (mAnalyticManager.init(activity, apiMap) == true) {
                return mAnalyticManager;
            }
            else {
                return null;
            }
        }
        return null;
    }

    /**
     * Null until init succeeds; each instance method drops its call while this is null.
     */
    private Activity mAppActivity=null;

    /**
     * Entries can be null when a controller's create fails, and every Runnable skips them.
     */
    List<AnalyticController> mAnalyticControllers = new ArrayList<AnalyticController>();

    // Static entry points that forward to the shared instance, if one was created.
    public static void shareLogEvent(String eventName) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager != null) {
            manager.logEvent(eventName);
        }
    }

    public static void shareLogEventWithParams(String eventName, String pJsonString) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager != null) {
            manager.logEvent(eventName, pJsonString);
        }
    }

    public static void shareSetScreenName(String name) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager != null) {
            manager.setCurrentScreenName(name);
        }
    }

    public static void shareLogPayment(String productName, int quantity, double priceInDollar) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager != null) {
            manager.logPayment(productName, quantity, priceInDollar);
        }
    }

    public static void shareSetUserProperty(String key, String value) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager != null) {
            manager.setUserProperty(key, value);
        }
    }

    public boolean init(Activity activity, Map<String, String> apiMap) {
        if (activity != null) {
            mAppActivity = activity;
            // Firebase is added first, so each Runnable calls it before Flurry.
            mAnalyticControllers.add(FirebaseAnalyticController.create(activity));
            // A missing map entry hands null to the Flurry builder.
            String flurryKey = apiMap.get(FlurryAnalyticController.FLURRY_KEY);
            mAnalyticControllers.add(FlurryAnalyticController.create(activity, flurryKey));
            return true;
        }
        return false;
    }

    public void logEvent(String eventName) {
        if (mAppActivity != null) {
            // runOnUiThread runs the task at once when already on the UI thread, and otherwise
            // queues it behind earlier posts.
            mAppActivity.runOnUiThread(new LogEventRunnable(this, eventName));
        }
    }

    /**
     * pJsonString is a JSON object text, parsed on the UI thread, not here.
     */
    public void logEvent(String eventName, String pJsonString) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new LogEventParamsRunnable(this, eventName, pJsonString));
        }
    }

    public void logPayment(String productName, int quantity, double priceInDollar) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new LogPaymentRunnable(this, productName, quantity, priceInDollar));
        }
    }

    public void setCurrentScreenName(String name) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new SetScreenNameRunnable(this, name));
        }

    }

    public void setUserProperty(String key, String value) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new SetUserPropertyRunnable(this, key, value));
        }
    }

    static public JSONObject toJsonObject(String pJsonString ) throws JSONException {
        return new JSONObject(pJsonString);
    }

    static public Bundle jsonToBundle(JSONObject pJsonObject) throws JSONException {
        Bundle   params = new Bundle();
        Iterator<String> iterator = pJsonObject.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            // getString coerces non-string values, so {"level":3} gives the key level with the
            // string "3".
            params.putString(key,  pJsonObject.getString(key));
        }
        return params;
    }

    static public Bundle jsonStringToBundle(String pJsonString) {
        try {
            return jsonToBundle(toJsonObject(pJsonString));
        }
        catch (JSONException e) {
            // Bad JSON text yields null rather than an exception, so callers must accept a null
            // Bundle.
            return null;
        }
    }
}
