package com.quarinex.kidim.bi.kfc.modle;

/**
 * One row of an order as the chat's order list shows it: the order header (dealcode, state), one
 * of its products (logo, title, price, number) or the divider after it. viewHolderType is one of
 * adapter2.OrderListAdapter's TYPE_HEADER / TYPE_PRODUCT / TYPE_DIVIDER.
 */
public class OrderItem extends OrderLocalInfoModel {

    private int viewHolderType;
    private String dealcode;
    private String stateString;

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public String getDealcode() {
        return dealcode;
    }

    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
}
