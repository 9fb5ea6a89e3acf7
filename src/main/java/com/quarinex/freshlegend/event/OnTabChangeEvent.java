package com.quarinex.freshlegend.event;

/**
 * Posted by MainActivity when a tab is selected; cmd is the tab's route key (e.g. "reachstore").
 */
public class OnTabChangeEvent extends BaseEvent {
    private String cmd;

    public OnTabChangeEvent(int eventid, String cmd) {
        super(eventid);
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
