/*
 * Long toast telling the user no full-upgrade purchase token is held; posted by
 * consumeFullUpgrade.
 */
package com.cyvalix.iap;

import android.widget.Toast;

final class FullUpgradeNotPurchasedToast implements Runnable {
	public void run() {
		Toast.makeText(IAPManager.mActivity, "Sorry, Full upgrade didn't purchased", Toast.LENGTH_LONG).show();
	}
}
