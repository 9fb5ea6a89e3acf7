package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * "Don't use a promotion" row after the usable promotions (view type 2).
 */
public class SpacerModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 2;
    }
}
