/*
 * Stand-in for Play Billing's BillingClientStateListener (not available here): the end of the
 * connection's setup, and a() when the service is disconnected.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void a();
}
