package com.quarinex.component.base;

/**
 * List row with a fixed order (view type).
 */
public interface OrderedItem extends ItemPlaceHolder {
}
