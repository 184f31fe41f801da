/*
 * Stand-in for the Flurry analytics agent (not available here), with its Builder and its user
 * properties. Records each call it is given in the log under the tag "flurry", so a run can see
 * what was sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
	private static final String TAG = "flurry";
	private static String apiKey;
	private static boolean sessionActive;

	/** The agent's builder: keeps the settings, and its last call starts the agent with a key. */
	public static class Builder {
		private boolean firstFlag;
		private boolean secondFlag;
		private long duration;
		private int level;

		public Builder b(boolean value) {
			firstFlag = value;
			return this;
		}

		public Builder a(boolean value) {
			secondFlag = value;
			return this;
		}

		public Builder a(long value) {
			duration = value;
			return this;
		}

		public Builder a(int value) {
			level = value;
			return this;
		}

		public void a(Context context, String key) {
			apiKey = key;
			Log.i(TAG, "init key=" + key + " " + firstFlag + " " + secondFlag + " " + duration + " " + level);
		}
	}

	/** User properties. */
	public static class UserProperties {
		public static void a(String name, String value) {
			Log.i(TAG, "userProperty " + name + "=" + value);
		}
	}

	public static boolean b() {
		return sessionActive;
	}

	public static void a(Context context) {
		sessionActive = apiKey != null;
		Log.i(TAG, "session " + (sessionActive ? "started" : "not started: no key"));
	}

	public static void a(String event) {
		Log.i(TAG, "event " + event);
	}

	public static void b(String event, Map<String, String> params) {
		Log.i(TAG, "event " + event + " " + new TreeMap<String, String>(params));
	}

	public static void a(String event, String product, int quantity, double price, String detail1,
			String detail2, Map<String, String> params) {
		Log.i(TAG, "payment " + event + " " + product + " x" + quantity + " " + price + " " + params);
	}
}
