/* Stand-in for Play Billing's BillingResult (not available here): b() the code, a() its message. */
package com.android.billingclient.api;

public class BillingResult {
	private final int code;
	private final String message;

	BillingResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int b() {
		return code;
	}

	public String a() {
		return message;
	}
}
