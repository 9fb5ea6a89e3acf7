package closepage;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * Asks the pay-code pages that receive it to close themselves. Carries the sender's id.
 */
public class ClosePageEvent extends BaseEvent {
    public ClosePageEvent(int eventid) {
        super(eventid);
    }
}
