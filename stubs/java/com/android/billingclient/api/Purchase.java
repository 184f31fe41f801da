/*
 * Stand-in for Play Billing's Purchase (not available here): e() the product id, c() the
 * purchase token, b() the state, f() whether it was acknowledged.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
	public static final class PurchaseState {
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;
	}

	public static class PurchasesResult {
		private final List<Purchase> purchases;

		PurchasesResult(List<Purchase> purchases) {
			this.purchases = purchases;
		}

		public List<Purchase> a() {
			return purchases;
		}
	}

	private final String sku;
	private final String token;
	boolean acknowledged;

	Purchase(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public int b() {
		return PurchaseState.PURCHASED;
	}

	public String e() {
		return sku;
	}

	public String c() {
		return token;
	}

	public boolean f() {
		return acknowledged;
	}
}
