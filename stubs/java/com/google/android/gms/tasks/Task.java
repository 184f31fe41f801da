/*
 * Stand-in for Play services' Task (Play services are not part of this build): a result that
 * comes later. Listeners and continuations run on the thread that completes the task, or at once
 * when it is already complete.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one completion (result or exception) under the task's lock, queues callbacks until then
 * and runs them outside the lock; continueWith and continueWithTask chain a new task through a
 * TaskCompletionSource.
 */
public class Task<T> {
	private final List<Runnable> waiting = new ArrayList<>();
	private boolean complete;
	private T result;
	private Exception exception;

	void complete(T result, Exception exception) {
		List<Runnable> ready;
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			this.result = result;
			this.exception = exception;
			ready = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (Runnable runnable : ready) {
			runnable.run();
		}
	}

	private Task<T> whenComplete(Runnable runnable) {
		synchronized (this) {
			if (!complete) {
				waiting.add(runnable);
				return this;
			}
		}
		runnable.run();
		return this;
	}

	public synchronized boolean isComplete() {
		return complete;
	}

	public synchronized boolean isSuccessful() {
		return complete && exception == null;
	}

	public synchronized T getResult() {
		if (!complete) {
			throw new IllegalStateException("Task is not yet complete");
		}
		if (exception != null) {
			// A failure comes wrapped in a plain RuntimeException in this stub, whereas Play
			// services throws RuntimeExecutionException.
			throw new RuntimeException(exception);
		}
		return result;
	}

	public synchronized Exception getException() {
		return exception;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		return whenComplete(() -> listener.onComplete(this));
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		return whenComplete(() -> {
			if (exception == null) {
				listener.onSuccess(result);
			}
		});
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		return whenComplete(() -> {
			if (exception != null) {
				listener.onFailure(exception);
			}
		});
	}

	/** The continuation runs whether this task succeeded or failed; what it throws fails the next task. */
	public <R> Task<R> continueWith(Continuation<T, R> continuation) {
		TaskCompletionSource<R> next = new TaskCompletionSource<>();
		whenComplete(() -> {
			R value;
			try {
				value = continuation.then(this);
			} catch (Exception e) {
				next.setException(e);
				return;
			}
			next.setResult(value);
		});
		return next.getTask();
	}

	public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
		TaskCompletionSource<R> next = new TaskCompletionSource<>();
		whenComplete(() -> {
			Task<R> step;
			try {
				step = continuation.then(this);
			} catch (Exception e) {
				next.setException(e);
				return;
			}
			step.addOnCompleteListener(done -> {
				if (done.isSuccessful()) {
					next.setResult(done.getResult());
				} else {
					next.setException(done.getException());
				}
			});
		});
		return next.getTask();
	}
}
