package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * Spacer row under the order amount (view type 8).
 */
public class PlaceholderModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 8;
    }
}
