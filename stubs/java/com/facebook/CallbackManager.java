/*
 * Stand-in for the Facebook SDK's callback manager (not available here): the share stand-in
 * registers no callbacks, so a result handed to it is only logged under the tag "facebook".
 */
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("facebook", "onActivityResult " + requestCode + " " + resultCode);
	}
}
