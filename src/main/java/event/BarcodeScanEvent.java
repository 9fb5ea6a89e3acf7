package event;

import com.quarinex.component.eventbus.BaseEvent;

/**
 * A bar code read (or typed in) on the scan screen whose provideId() is the event id; the scan
 * screen looks the product up by it.
 */
public class BarcodeScanEvent extends BaseEvent {

    private final String barCode;

    public BarcodeScanEvent(int eventid, String barCode) {
        super(eventid);
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }
}
