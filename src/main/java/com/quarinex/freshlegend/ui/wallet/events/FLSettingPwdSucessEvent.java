/*
 * Event type built on KidEvent that only carries an event id to its base constructor.
 */
package com.quarinex.freshlegend.ui.wallet.events;

import com.quarinex.component.eventbus.KidEvent;

public class FLSettingPwdSucessEvent extends KidEvent {
    public FLSettingPwdSucessEvent(int eventid) {
        super(eventid);
    }
}
