/*
 * Stand-in for the outside secure-preferences library: keeps the values in the app's private
 * preferences. initialize() makes the last created instance the one that editor() writes to.
 */
package com.a;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePrefs {
	private static SecurePrefs created;
	private static SecurePrefs current;
	private final SharedPreferences preferences;

	public SecurePrefs(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + ".secure", Context.MODE_PRIVATE);
		created = this;
	}

	public static void initialize() {
		current = created;
	}

	public static SharedPreferences.Editor editor() {
		return current.preferences.edit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}
}
