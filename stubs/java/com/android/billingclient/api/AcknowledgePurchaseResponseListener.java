/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not available here): answers an acknowledged purchase. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
