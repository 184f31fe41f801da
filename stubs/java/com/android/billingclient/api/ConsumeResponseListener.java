/* Stand-in for Play Billing's ConsumeResponseListener (not available here): answers a consumed purchase. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
