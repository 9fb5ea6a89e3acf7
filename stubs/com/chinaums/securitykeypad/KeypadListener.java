// Stand-in for the ChinaUMS secure keypad SDK (com.chinaums.securitykeypad, a vendor library not served
// by Maven Central): what a keypad tells its screen. Every callback is optional.
package com.chinaums.securitykeypad;

public interface KeypadListener {

    default void onKeypadShow() {
    }

    default void onKeypadHide() {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onKeyInput(int key) {
    }

    default void onInput(int length) {
    }

    default void onKeyDelete(int key) {
    }

    default void onDelete(int length) {
    }

    default void onTextLengthChanged(int length) {
    }

    default void onKeyPressed(int key) {
    }

    default void onError(int errorType) {
    }

    default void onOpen() {
    }

    default void onClose() {
    }

    default void onKeyPress(int key) {
    }
}
