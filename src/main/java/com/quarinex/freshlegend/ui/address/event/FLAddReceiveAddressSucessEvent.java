/*
 * Event type with no data of its own beyond the event id handed to FLEvent's constructor.
 */
package com.quarinex.freshlegend.ui.address.event;

import com.quarinex.freshlegend.event.FLEvent;

public class FLAddReceiveAddressSucessEvent extends FLEvent {

    public FLAddReceiveAddressSucessEvent(int eventid) {
        super(eventid);
    }
}
