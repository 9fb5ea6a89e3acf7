package com.quarinex.component.base;

/**
 * A row of a multi-type list; getOrder() is its view type and its place among the rows.
 */
public interface ItemPlaceHolder {
    int getOrder();
}
