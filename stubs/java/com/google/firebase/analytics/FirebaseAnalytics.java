/*
 * Stand-in for Firebase Analytics (not available here): records each call it is given in the
 * log under the tag "firebase", so a run can see what was sent.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
	private static final String TAG = "firebase";
	private static FirebaseAnalytics instance;

	public static final class Param {
		public static final String ITEM_ID = "item_id";
		public static final String QUANTITY = "quantity";
		public static final String PRICE = "price";
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Map<String, Object> values = null;
		if (params != null) {
			values = new TreeMap<String, Object>();
			for (String key : params.keySet()) {
				values.put(key, params.get(key));
			}
		}
		Log.i(TAG, "logEvent " + name + " " + values);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		// Ignores screenClassOverride, which Firebase reports instead of the activity's class when
		// given.
		Log.i(TAG, "setCurrentScreen " + screenName + " " + activity.getClass().getSimpleName());
	}

	public void setUserProperty(String name, String value) {
		Log.i(TAG, "setUserProperty " + name + "=" + value);
	}
}
