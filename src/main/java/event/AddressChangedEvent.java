package event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * A receive address was added, changed or deleted (eventid = the sender's id); address lists reload.
 */
public class AddressChangedEvent extends BaseEvent {

    public AddressChangedEvent(int eventid) {
        super(eventid);
    }
}
