/*
 * Consumes the stored full-upgrade purchase, tells the user with a toast, and clears the stored
 * token; any exception shows a failure toast instead and leaves the token set.
 */
package com.cyvalix.iap;

import android.util.Log;
import android.widget.Toast;

final class FullUpgradeConsumer
		implements Runnable {
	public void run() {
		try {
			Log.d("IAPManager", "consuming " + "FullUpgrade");

			IAPManager.mInstance.consumePurchase(IAPManager.fullUpgradePurchaseToken);

			Toast.makeText(IAPManager.mActivity, "Full Upgrade is consumed, You need to restart to take effect", Toast.LENGTH_LONG).show();

			// Cleared only after the consume request is sent, so a later consumeFullUpgrade shows
			// the not-purchased toast instead.
			IAPManager.fullUpgradePurchaseToken = null;
		} catch (Exception e) {
			Log.d("IAPManager", "Error consumeFullUpgrade");

			Toast.makeText(IAPManager.mActivity, "Sorry, consume for Full Upgrade is not  available at this current time", Toast.LENGTH_LONG).show();
		}
	}
}
