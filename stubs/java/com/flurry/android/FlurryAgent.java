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

	/** The agent's builder: keeps the settings, and build starts the agent with a key. */
	public static class Builder {
		private boolean logEnabled;
		private boolean captureUncaughtExceptions;
		private long continueSessionMillis;
		private int logLevel;

		public Builder withLogEnabled(boolean value) {
			logEnabled = value;
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean value) {
			captureUncaughtExceptions = value;
			return this;
		}

		public Builder withContinueSessionMillis(long value) {
			continueSessionMillis = value;
			return this;
		}

		public Builder withLogLevel(int value) {
			logLevel = value;
			return this;
		}

		public void build(Context context, String key) {
			apiKey = key;
			Log.i(TAG, "init key=" + key + " " + logEnabled + " " + captureUncaughtExceptions + " " + continueSessionMillis + " " + logLevel);
		}
	}

	/** User properties. */
	public static class UserProperties {
		public static void set(String name, String value) {
			Log.i(TAG, "userProperty " + name + "=" + value);
		}
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	public static void onStartSession(Context context) {
		sessionActive = apiKey != null;
		Log.i(TAG, "session " + (sessionActive ? "started" : "not started: no key"));
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event " + event);
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.i(TAG, "event " + event + " " + new TreeMap<String, String>(params));
	}

	public static void logPayment(String productName, String productId, int quantity, double price,
			String currency, String transactionId, Map<String, String> params) {
		Log.i(TAG, "payment " + productName + " " + productId + " x" + quantity + " " + price + " " + params);
	}
}
