package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * Instalment promotion row (view type 6): the chosen promotion's title; a tap opens the promotion list.
 */
public class PromotionTypeModel implements ItemPlaceHolder {

    private String promotionType;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    @Override
    public int getOrder() {
        return 6;
    }
}
