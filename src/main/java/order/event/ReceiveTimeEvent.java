package order.event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * The receive time of an order changed; the order list reloads. The id is the poster's (getHashCode()).
 */
public class ReceiveTimeEvent extends BaseEvent {
    public ReceiveTimeEvent(int eventid) {
        super(eventid);
    }
}
