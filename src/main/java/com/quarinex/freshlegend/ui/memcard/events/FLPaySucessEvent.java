/*
 * FLEvent subtype that carries only an id; its type alone tells subscribers that a payment
 * succeeded.
 */
package com.quarinex.freshlegend.ui.memcard.events;

import com.quarinex.freshlegend.event.FLEvent;

public class FLPaySucessEvent extends FLEvent {

    public FLPaySucessEvent(int eventid) {
        super(eventid);
    }
}
