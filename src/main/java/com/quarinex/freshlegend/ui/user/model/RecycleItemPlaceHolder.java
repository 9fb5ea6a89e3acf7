/*
 * Base for sortable items whose order comes from generateOrder once, in the constructor.
 */
package com.quarinex.freshlegend.ui.user.model;

public abstract class RecycleItemPlaceHolder implements ItemPlaceHolder {

    protected int order;

    /**
     * generateOrder runs here, before subclass field initializers, so it must not read subclass
     * fields.
     */
    public RecycleItemPlaceHolder() {
        this.order = generateOrder();
    }

    /**
     * generate order comparator
     *
     * @return sort order
     */
    protected abstract int generateOrder();

    @Override
    public final int getOrder() {
        // Checked on each call, not at construction; 1000 is the DividerPlaceHolder order.
        if (order == 999 || order == 1000) {
            throw new IllegalArgumentException("order must not 999、1000");
        }
        return order;
    }
}
