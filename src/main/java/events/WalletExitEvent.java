package events;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * Posted when the user backs out of the "wallet not opened" page, so the wallet pages behind it
 * close too. Carries the sending page's id.
 */
public class WalletExitEvent extends BaseEvent {
    public WalletExitEvent(int eventid) {
        super(eventid);
    }
}
