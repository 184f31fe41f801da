/*
 * Answers the SKU details query: with an OK result and a list it records each SKU's price in
 * mSkuPrices and keeps the list for PurchaseFlowLauncher, otherwise it logs the failure; both
 * paths clear mIsProcessing.
 */
package com.cyvalix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsQueryListener
	implements SkuDetailsResponseListener
{
	final IAPManager manager;

	SkuDetailsQueryListener(IAPManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> mSkuDetailsList) {
		if (billingResult.b() == BillingClient.BillingResponseCode.OK && mSkuDetailsList != null) {
			// Example: two entries put two SKU-to-price pairs; a repeated SKU keeps the later
			// price.
			for (SkuDetails skuDetails : mSkuDetailsList) {
				String sku = skuDetails.b();
				String price = skuDetails.a();
				manager.mSkuPrices.put(sku, price);
			}
			// The parameter has the same name as the manager's field; this line copies the list
			// across.
			manager.mSkuDetailsList = mSkuDetailsList;
			manager.mIsProcessing = false;
		} else {
			manager.mIsProcessing = false;
			Log.d("IAPManager", "Querying sku details failure" + billingResult.a());
		}

		// Existing purchases are queried once the sku details have been answered.
		manager.queryPurchases();
	}
}
