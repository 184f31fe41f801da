/* Stand-in for Play Billing's SkuDetailsResponseListener (not available here): answers the products listed. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
	void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
