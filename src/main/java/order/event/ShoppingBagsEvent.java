package order.event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * Shopping bags of an order changed; the order list reloads. The id is the poster's (getHashCode()).
 */
public class ShoppingBagsEvent extends BaseEvent {
    public ShoppingBagsEvent(int eventid) {
        super(eventid);
    }
}
