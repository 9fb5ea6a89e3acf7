/*
 * Bus event that carries only an event type, handed straight to BusEvent.
 */
package com.quarinex.freshlegend.wallet.membercard.events;

import com.quarinex.component.eventbus.BusEvent;

public class FLEnableCodePayEvent extends BusEvent {

    public FLEnableCodePayEvent(int eventType) {
        super(eventType);
    }

}
