package com.chinaums.pppay.util;

/**
 * The button of a plugin dialog was pressed. The dialog calls onConfirm; an implementation
 * overrides whichever of the names it was written with, and the calls run down the chain to it.
 */
public interface DialogCallback {

    default void onConfirm() {
        onComplete();
    }

    default void onComplete() {
        onAction();
    }

    default void onAction() {
        onCallback();
    }

    default void onCallback() {
        onClick();
    }

    default void onClick() {
    }
}
