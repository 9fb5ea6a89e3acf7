package com.quarinex.freshlegend.ui;

/**
 * Carries the cart's item count to the bottom tab badge.
 */
public class CartEvent {
    private int num;

    public CartEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
