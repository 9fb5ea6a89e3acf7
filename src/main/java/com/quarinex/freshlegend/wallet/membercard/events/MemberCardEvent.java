/*
 * Member card event holding only the type code it passes to BaseEvent.
 */
package com.quarinex.freshlegend.wallet.membercard.events;

import com.quarinex.freshlegend.event.BaseEvent;

public class MemberCardEvent extends BaseEvent {

    public MemberCardEvent(int eventType) {
        super(eventType);
    }

}
