/* Stand-in for Play services' Status (Play services are not part of this build): a status code. */
package com.google.android.gms.common.api;

public final class Status {
	public static final Status RESULT_SUCCESS = new Status(0);
	public static final Status RESULT_INTERRUPTED = new Status(14);

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}
}
