package com.cyvalix.unblockme;

import android.content.Context;
import android.util.Log;

public class LibraryLoader {
	/**
	 * Loads each native library by name, in order. A library that fails to load is logged and the
	 * rest are still tried. Returns true when all of them loaded.
	 */
	public static boolean tryLoadLibraries(Context context, String[] libraries) {
		boolean loaded = true;
		// An empty array returns true. A failure does not stop the loads after it.
		for (String library : libraries) {
			try {
				System.loadLibrary(library);
			} catch (UnsatisfiedLinkError e) {
				Log.e(context.getPackageName(), "Cannot load native library " + library, e);
				loaded = false;
			}
		}
		return loaded;
	}
}
