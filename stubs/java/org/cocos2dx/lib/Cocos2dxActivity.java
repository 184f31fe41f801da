/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this build): a plain
 * Activity that keeps the settings the game hands it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private static String packageName;
	private boolean enableVirtualButton;

	protected void setPackageName(String name) {
		packageName = name;
	}

	protected void setEnableVirtualButton(boolean enable) {
		enableVirtualButton = enable;
	}
}
