/* Stand-in for Play services' Continuation (Play services are not part of this build). */
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
	R then(Task<T> task) throws Exception;
}
