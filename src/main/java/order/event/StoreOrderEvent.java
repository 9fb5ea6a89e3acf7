package order.event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;

import java.util.List;

/**
 * Posted after the receipt of an order has been confirmed, with the order it concerns; the order
 * detail reloads.
 */
public class StoreOrderEvent extends BaseEvent {
    private final String storeName;
    private final String orderId;
    private final List<ProductListBean> productList;
    private final String tradeTime;
    private final String storeLogo;

    public StoreOrderEvent(int eventid, String storeName, String orderId, List<ProductListBean> productList,
                           String tradeTime, String storeLogo) {
        super(eventid);
        this.storeName = storeName;
        this.orderId = orderId;
        this.productList = productList;
        this.tradeTime = tradeTime;
        this.storeLogo = storeLogo;
    }
}
