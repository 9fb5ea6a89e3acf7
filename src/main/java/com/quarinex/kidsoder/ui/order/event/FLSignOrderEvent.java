/*
 * Carries the id of the posting page (through FLEvent) and the signed order's store, id, products,
 * time and logo; subscribers identify the order through getOrderId.
 */
package com.quarinex.kidsoder.ui.order.event;

import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;

import java.util.List;

/**
 * Posted after an order has been signed for (receipt confirmed), with the order it concerns.
 */
public class FLSignOrderEvent extends FLEvent {
    private final String storeName;
    private final String orderId;
    private final List<ProductListBean> productList;
    private final String orderTime;
    private final String storeLogo;

    /**
     * The product list is stored as passed, so later changes to that list by the poster show
     * through the event.
     */
    public FLSignOrderEvent(int eventid, String storeName, String orderId, List<ProductListBean> productList,
                            String orderTime, String storeLogo) {
        super(eventid);
        this.storeName = storeName;
        this.orderId = orderId;
        this.productList = productList;
        this.orderTime = orderTime;
        this.storeLogo = storeLogo;
    }

    public String getOrderId() {
        return orderId;
    }
}
