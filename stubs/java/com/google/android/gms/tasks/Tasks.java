/* Stand-in for Play services' Tasks (Play services are not part of this build): tasks already complete. */
package com.google.android.gms.tasks;

public final class Tasks {
	private Tasks() {
	}

	public static <T> Task<T> forResult(T result) {
		TaskCompletionSource<T> source = new TaskCompletionSource<>();
		source.setResult(result);
		return source.getTask();
	}

	public static <T> Task<T> forException(Exception exception) {
		TaskCompletionSource<T> source = new TaskCompletionSource<>();
		source.setException(exception);
		return source.getTask();
	}
}
