package com.quarinex.freshlegend.event;

/**
 * Posted after the wallet pay password was set.
 */
public class FLSettingPwdSucessEvent extends BaseEvent {
    public FLSettingPwdSucessEvent(int eventid) {
        super(eventid);
    }
}
