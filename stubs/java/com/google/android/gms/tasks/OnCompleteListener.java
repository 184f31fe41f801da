/* Stand-in for Play services' OnCompleteListener (Play services are not part of this build). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
