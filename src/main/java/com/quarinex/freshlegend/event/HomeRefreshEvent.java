package com.quarinex.freshlegend.event;

/**
 * Asks the home tabs to reload; the id is the posting page's.
 */
public class HomeRefreshEvent extends BaseEvent {
    public HomeRefreshEvent(int eventid) {
        super(eventid);
    }
}
