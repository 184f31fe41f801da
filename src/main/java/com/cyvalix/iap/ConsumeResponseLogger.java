/*
 * Consume callback shared by every consumePurchase call through
 * IAPManager.mConsumeResponseListener; it reads billingResult.b() and discards the value without
 * acting on it.
 */
package com.cyvalix.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeResponseLogger
	implements ConsumeResponseListener
{
	final IAPManager manager;

	ConsumeResponseLogger(IAPManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
		billingResult.b();
	}}
