package event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;

/**
 * An address picked in the address list (what = the sender's id); an H5 page gets it through
 * javascript:updateRecAddr.
 */
public class AddressDetailEvent extends BaseEvent {

    private FLReceiveAddressModel data;

    public AddressDetailEvent(int what) {
        super(what);
    }

    public FLReceiveAddressModel getData() {
        return data;
    }

    public void setData(FLReceiveAddressModel data) {
        this.data = data;
    }
}
