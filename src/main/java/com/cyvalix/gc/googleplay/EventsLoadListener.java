/*
 * Logs the events returned by a successful events load: first the count, then each event's name
 * and value, and finally releases the buffer.
 */
package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;

class EventsLoadListener implements com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<EventBuffer>> {
    final GameHelper helper;

    EventsLoadListener(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onSuccess(AnnotatedData<EventBuffer> annotatedData) {
        // A null buffer is counted as zero events, so the loop below never touches it.
        int count;
        EventBuffer buffer = annotatedData.get();
        if (buffer != null) {
            count = buffer.getCount();
        } else {
            count = 0;
        }
        Log.i("GameHelper", "number of events: " + count);

        for (int i = 0; i < count; i++) {
            Event event = buffer.get(i);
            Log.i("GameHelper", "event: " + event.getName() + " -> " + event.getValue());
        }
        // Release comes after the loop because each Event is read from the buffer; it is skipped
        // when the result held no buffer.
        if (buffer != null) {
            buffer.release();
        }

    }
}
