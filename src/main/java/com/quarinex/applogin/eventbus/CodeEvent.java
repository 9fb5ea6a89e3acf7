/*
 * An event that carries only an integer code, handed straight to the BaseEvent constructor.
 */
package com.quarinex.applogin.eventbus;

import com.quarinex.component.eventbus.BaseEvent;

public class CodeEvent extends BaseEvent {
    public CodeEvent(int eventCode) {
        super(eventCode);
    }
}
