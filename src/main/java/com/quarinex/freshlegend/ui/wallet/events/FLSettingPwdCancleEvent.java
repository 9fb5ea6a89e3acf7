/*
 * Event type that only carries an event id and passes it to the FLEvent constructor.
 */
package com.quarinex.freshlegend.ui.wallet.events;

import com.quarinex.freshlegend.event.FLEvent;

public class FLSettingPwdCancleEvent extends FLEvent {
    public FLSettingPwdCancleEvent(int eventid) {
        super(eventid);
    }
}
