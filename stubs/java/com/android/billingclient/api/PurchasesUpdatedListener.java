/* Stand-in for Play Billing's PurchasesUpdatedListener (not available here): answers purchases bought or left in a purchase flow. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
