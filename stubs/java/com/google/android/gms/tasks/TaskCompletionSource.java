/*
 * Stand-in for Play services' TaskCompletionSource (Play services are not part of this build):
 * the producer's side of a Task. setResult(result) completes it.
 */
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
	private final Task<T> task = new Task<>();

	public Task<T> getTask() {
		return task;
	}

	public void setResult(T result) {
		task.complete(result, null);
	}

	public void setException(Exception exception) {
		task.complete(null, exception);
	}
}
