package com.quarinex.freshlegend.event;

import android.content.Intent;

/**
 * An activity result handed over the bus: eventId holds the result code, intent names the page.
 */
public class IntentEvent {
    public int eventId;
    public Intent intent;

    public IntentEvent(int eventId, Intent intent) {
        this.eventId = eventId;
        this.intent = intent;
    }
}
