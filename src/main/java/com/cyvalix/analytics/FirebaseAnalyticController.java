/*
 * Adapts Firebase Analytics to AnalyticController for one activity. create returns an instance
 * only when FirebaseAnalytics.getInstance yields a client, and null otherwise. Events with and
 * without parameters are forwarded by name, and payments become a "Payment" event carrying item
 * id, quantity and price. Screen name and user property calls go straight to the client.
 */
package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticController implements AnalyticController {

    /**
     * Null until init succeeds; the logging methods check it and only write a debug line when it
     * is missing.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;
    /**
     * Kept because setCurrentScreen needs the activity that the screen belongs to.
     */
    private Activity          mAppActivity=null;

    public static FirebaseAnalyticController create(Activity activity) {
        FirebaseAnalyticController firebaseAnalyticController = new FirebaseAnalyticController();
        if (firebaseAnalyticController.init(activity) == true) {
            return firebaseAnalyticController;
        }
        else {
            return null;
        }
    }

    public boolean init(Activity activity) {
        if (activity == null) {
            return false;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        if (mFirebaseAnalytics != null) {
            mAppActivity = activity;
            Log.d("Firebase Analytics", "Initialized");
            return true;
        }
        Log.d("Firebase Analytics", "Initialize failure!!!");
        return false;
    }

    @Override
    public void logEvent(String eventName) {
        if (mFirebaseAnalytics != null) {
            Log.d("Firebase Analytics", "Event:"+eventName+" sent");
            // Sends an empty Bundle, since this overload takes no parameters.
            mFirebaseAnalytics.logEvent(eventName, new Bundle());
        }
        else {
            Log.d("Firebase Analytics", "Not Initialized");
        }
    }

    @Override
    public void logPayment(String productName, int quantity, double priceInDollar) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            // Example: ("Gold Pack", 2, 4.99) yields ITEM_ID "Gold Pack", QUANTITY 2 and PRICE
            // 4.99 under the event name "Payment".
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productName);
            params.putInt(FirebaseAnalytics.Param.QUANTITY,quantity);
            params.putDouble(FirebaseAnalytics.Param.PRICE,priceInDollar);
            mFirebaseAnalytics.logEvent("Payment", params);
        }
        else {
            Log.d("Firebase Analytics", "Not Initialized");
        }
    }

    @Override
    public void setCurrentScreenName(String name) {
        // Passing null as the third argument leaves the screen class override unset.
        mFirebaseAnalytics.setCurrentScreen(mAppActivity, name, null);
    }

    @Override
    public void setUserProperty(String key, String value) {
        mFirebaseAnalytics.setUserProperty(key, value);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        if (mFirebaseAnalytics != null) {
            // params is null when the JSON text could not be parsed, and it is passed on
            // unchanged.
            mFirebaseAnalytics.logEvent(eventName, params);
            Log.d("Firebase Analytics", "Event:"+eventName+" sent");
        }
        else {
            Log.d("Firebase Analytics", "Not Initialized");
        }
    }

}
