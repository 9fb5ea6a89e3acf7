/*
 * An event type that carries only the integer code passed up to BaseEvent.
 */
package com.quarinex.applogin.eventbus;

import com.quarinex.component.eventbus.BaseEvent;

public class CountEvent extends BaseEvent {
    public CountEvent(int eventCode) {
        super(eventCode);
    }

}
