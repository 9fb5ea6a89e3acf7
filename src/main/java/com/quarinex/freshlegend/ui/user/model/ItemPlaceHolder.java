/*
 * Sort-key contract for items; DividerPlaceHolder always reports order 1000.
 */
package com.quarinex.freshlegend.ui.user.model;

public interface ItemPlaceHolder {
    int getOrder();

    class DividerPlaceHolder implements ItemPlaceHolder {

        @Override
        public int getOrder() {
            return 1000;
        }
    }

}
