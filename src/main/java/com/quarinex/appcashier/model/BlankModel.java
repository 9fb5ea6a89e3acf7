package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * "Other pay ways" title row (view type 9); the pay types after it can be folded.
 */
public class BlankModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 9;
    }
}
