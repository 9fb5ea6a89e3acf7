package order.event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;

/**
 * The reason picked for cancelling an order; the order detail then cancels it.
 */
public class RefundReasonEvent extends BaseEvent {
    private final FLResonModel reasonModel;

    public RefundReasonEvent(int eventid, FLResonModel reasonModel) {
        super(eventid);
        this.reasonModel = reasonModel;
    }

    public FLResonModel getReasonModel() {
        return reasonModel;
    }
}
