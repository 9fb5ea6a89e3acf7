/*
 * Carries an event id to BaseEvent plus an optional list of cart SKU models. The one-argument
 * constructor leaves the list null until setSkuList is called.
 */
package cart.event;

import com.quarinex.freshlegend.api.cart.CartSkuInfoModel;
import com.quarinex.freshlegend.event.BaseEvent;

import java.util.List;

public class CartSkuEvent extends BaseEvent {
    private List<CartSkuInfoModel> skuList;

    public CartSkuEvent(int eventId) {
        super(eventId);
    }

    public CartSkuEvent(int eventId, List<CartSkuInfoModel> list) {
        super(eventId);
        skuList = list;
    }

    public List<CartSkuInfoModel> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<CartSkuInfoModel> skuList) {
        this.skuList = skuList;
    }
}
