/* Stand-in for Play Games' EventsClient (Play services are not part of this build): this build records no events. */
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class EventsClient {
	EventsClient() {
	}

	public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
		return Tasks.forResult(new AnnotatedData<>(new EventBuffer(new ArrayList<>())));
	}
}
