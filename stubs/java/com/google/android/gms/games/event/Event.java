/* Stand-in for Play Games' Event (Play services are not part of this build). */
package com.google.android.gms.games.event;

public interface Event {
	String getName();

	long getValue();
}
