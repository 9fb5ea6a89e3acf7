package order.event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * Posted by the order detail after an order was deleted; the order list reloads and the detail that posted it closes. The id is the poster's (getHashCode()).
 */
public class PaymentEvent extends BaseEvent {
    public PaymentEvent(int eventid) {
        super(eventid);
    }
}
