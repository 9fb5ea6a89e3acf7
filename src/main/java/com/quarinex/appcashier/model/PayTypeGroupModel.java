package com.quarinex.appcashier.model;

import java.util.List;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * "More pay ways" row (view type 10): the folded pay types and where they go back into the list.
 */
public class PayTypeGroupModel implements ItemPlaceHolder {

    private int index;
    private List<ItemPlaceHolder> payTypes;
    private boolean expand;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ItemPlaceHolder> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<ItemPlaceHolder> payTypes) {
        this.payTypes = payTypes;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int getOrder() {
        return 10;
    }
}
