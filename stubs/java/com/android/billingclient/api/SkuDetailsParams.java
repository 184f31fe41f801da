/* Stand-in for Play Billing's SkuDetailsParams (not available here): c() its builder, a() builds. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
	final List<String> skus;
	final String type;

	private SkuDetailsParams(List<String> skus, String type) {
		this.skus = skus;
		this.type = type;
	}

	public static Builder c() {
		return new Builder();
	}

	public static class Builder {
		private List<String> skus = new ArrayList<String>();
		private String type;

		public Builder setSkusList(List<String> list) {
			skus = new ArrayList<String>(list);
			return this;
		}

		public Builder setType(String skuType) {
			type = skuType;
			return this;
		}

		public SkuDetailsParams a() {
			return new SkuDetailsParams(skus, type);
		}
	}
}
