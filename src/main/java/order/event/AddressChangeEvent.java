package order.event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * Posted by the order detail after an order was cancelled; the order list reloads. The id is the poster's (getHashCode()).
 */
public class AddressChangeEvent extends BaseEvent {
    public AddressChangeEvent(int eventid) {
        super(eventid);
    }
}
