/*
 * Stand-in for the outside saves-restoring library. This build ships no saves to restore, so
 * there is nothing to do.
 */
package com.savegame;

import android.app.Activity;

public class SavesRestoringPortable {
	public static void DoSmth(Activity activity) {
	}
}
