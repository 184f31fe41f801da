/*
 * Stand-in for Play Billing's ConsumeParams (not available here): c() its builder, a(token) sets the
 * purchase token, a() builds.
 */
package com.android.billingclient.api;

public class ConsumeParams {
	final String token;

	private ConsumeParams(String token) {
		this.token = token;
	}

	public static Builder c() {
		return new Builder();
	}

	public static class Builder {
		private String token;

		public Builder a(String purchaseToken) {
			token = purchaseToken;
			return this;
		}

		public ConsumeParams a() {
			return new ConsumeParams(token);
		}
	}
}
