/*
 * Receives purchase updates from the billing client: with an OK result and a list, each purchase
 * goes to handlePurchase, which clears the busy flag itself; cancellation and every other result
 * clear mIsProcessing here, and the others are logged.
 */
package com.cyvalix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchasesQueryListener
	implements PurchasesUpdatedListener
{
	final IAPManager manager;

	PurchasesQueryListener(IAPManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.b() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				manager.handlePurchase(purchase);
			}
			// Returns early because handlePurchase cleared mIsProcessing; an OK result with an
			// empty list therefore leaves the flag set, and OK with a null list is logged below.
			return;
		} else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
		} else {
			Log.d("IAPManager", "Billing respond:" + billingResult.a());
		}
		manager.mIsProcessing = false;
	}
}
