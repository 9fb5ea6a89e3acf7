package event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;

/**
 * A place picked in a nearby-address list (eventid = the sender's id). type 0 = use it as the address,
 * 1 = only move the map there; addresssource tells which kind of list it came from.
 */
public class AddressSelectEvent extends BaseEvent {

    private final FLNearAddressModel flNearAddressModel;
    private final int type;
    private final int addresssource;

    public AddressSelectEvent(int eventid, FLNearAddressModel flNearAddressModel, int type, int addresssource) {
        super(eventid);
        this.flNearAddressModel = flNearAddressModel;
        this.type = type;
        this.addresssource = addresssource;
    }

    public FLNearAddressModel getFlNearAddressModel() {
        return flNearAddressModel;
    }

    public int getType() {
        return type;
    }

    public int getAddresssource() {
        return addresssource;
    }
}
