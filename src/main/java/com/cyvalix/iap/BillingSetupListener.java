/*
 * Handles the outcome of starting the billing connection: an OK result moves on to querying SKU
 * details, any other result clears the manager's busy flag and logs the failure.
 */
package com.cyvalix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener
	implements BillingClientStateListener
{
	final IAPManager manager;

	BillingSetupListener(IAPManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		Log.d("IAPManager", "Billing Setup finished.");

		if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
			// The billing client is ready.
			Log.d("IAPManager", "Billing Setup successful.");

			// mIsProcessing stays true on this path; SkuDetailsQueryListener clears it once the
			// details answer arrives.
			manager.querySkuDetails();
		} else {
			manager.mIsProcessing = false;
			Log.d("IAPManager", "Problem setting  billing: " + billingResult.a());
		}
	}

	@Override
	public void a() {
		manager.mIsProcessing = false;
	}
}
