/* Stand-in for Play services' Result (Play services are not part of this build): an outcome with its status. */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
