/* Stand-in for Play Billing's BillingFlowParams (not available here): j() its builder, a() builds. */
package com.android.billingclient.api;

public class BillingFlowParams {
	final SkuDetails skuDetails;

	private BillingFlowParams(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	public static Builder j() {
		return new Builder();
	}

	public static class Builder {
		private SkuDetails skuDetails;

		public Builder setSkuDetails(SkuDetails details) {
			skuDetails = details;
			return this;
		}

		public BillingFlowParams a() {
			return new BillingFlowParams(skuDetails);
		}
	}
}
