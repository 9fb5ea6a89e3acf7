/*
 * Supplies an order value fixed at construction; getOrder throws KidException when that value is
 * 999 or 1000.
 */
package com.quarinex.freshlegend.ui.base;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.function.net.KidException;

public abstract class OrderedComponent implements ItemPlaceHolder {
    /**
     * The initializer runs in this constructor, before subclass fields are set, so computeOrder
     * must not depend on them.
     */
    protected int order = computeOrder();

    @Override
    public final int getOrder() {
        if (order == 999 || order == 1000) {
            throw new KidException("order must not 999、1000");
        }
        return order;
    }

    protected abstract int computeOrder();
}
