/*
 * A member-free ItemPlaceHolder whose order is the constant 1.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class DefaultOrderModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 1;
    }
}
