/*
 * Main game activity that adds in-app purchase, game-services, sharing and analytics setup to the
 * base game activity. Activity results go first to the purchase manager, then to the game-services
 * manager, and reach the base class only if neither consumes them. Service setup in onCreate runs
 * only for the task's root activity. Start, stop, resume and destroy are forwarded to the shared
 * singletons.
 */
package com.cyvalix.unblockme;

import android.content.Intent;
import android.os.Bundle;

import com.cyvalix.analytics.AnalyticsManager;
import com.cyvalix.gc.GCManager;
import com.cyvalix.iap.IAPManager;
import com.cyvalix.unblockmesocial.UnblockMeSocial;
import com.savegame.SavesRestoringPortable;

import java.util.HashMap;
import java.util.Map;

public class UnblockMeFull extends UnblockMe {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each manager returns true when it consumed the result, which ends dispatch at that
		// point.
		if (IAPManager.getInstance().onActivityResult(requestCode, resultCode, data))
			return;
		if (GCManager.getInstance().onActivityResult(requestCode, resultCode, data))
			return;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		SavesRestoringPortable.DoSmth(this);
		
		// Called before super.onCreate, so the setting is already in place while the base class
		// creates itself.
		super.setEnableVirtualButton(true);
		super.onCreate(savedInstanceState);

		// the rest runs only for the task's root activity
		if (super.isTaskRoot() == false)
			return;

        UnblockMe.onCreate(this);
        // Gives the base game this package's AlarmReceiver as the receiver for its notifications.
        UnblockMe.setNotificationReceiverClass(AlarmReceiver.class);

		UnblockMeSocial.getInstance().onCreate(this);

	    // The listener credits purchased hints to the stored hint count.
	    IAPManager.getInstance().onCreate(this, new IapHintListener(this));
	    
	    Map<String, String> analyticsTokens = new HashMap<String, String>();
	    analyticsTokens.put("flurry", "YOUR_FLURRY_API_KEY");
	    AnalyticsManager.create(this, analyticsTokens);
	    GCManager.getInstance().onCreate(this);
	}

	@Override
	public void onDestroy() {
	    // The purchase manager is shut down before the base activity's own teardown.
	    IAPManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		IAPManager.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		GCManager.getInstance().onStart(this);
		UnblockMeSocial.getInstance().onStart();
	}

	@Override
	public void onStop() {
		GCManager.getInstance().onStop();
		UnblockMeSocial.getInstance().onStop();
		super.onStop();
	}

}
