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
    public void onSuccess(AnnotatedData<EventBuffer> eventBuffer) {
        int i;
        EventBuffer buffer = eventBuffer.get();
        if (buffer != null) {
            i = buffer.getCount();
        } else {
            i = 0;
        }
        Log.i("GameHelper", "number of events: " + i);

        for (int i2 = 0; i2 < i; i2++) {
            Event event = buffer.get(i2);
            Log.i("GameHelper", "event: " + event.getName() + " -> " + event.getValue());
        }
        if (buffer != null) {
            buffer.release();
        }

    }
}
