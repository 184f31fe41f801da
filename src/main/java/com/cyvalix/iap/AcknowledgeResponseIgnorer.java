/*
 * Acknowledgement callback handed to the billing client by handlePurchase; it receives every
 * acknowledgement result and takes no action on it.
 */
package com.cyvalix.iap;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class AcknowledgeResponseIgnorer
	implements AcknowledgePurchaseResponseListener
{
	final IAPManager manager;

	AcknowledgeResponseIgnorer(IAPManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
	}
}
