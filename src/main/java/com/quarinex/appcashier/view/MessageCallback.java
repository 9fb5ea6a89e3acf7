package com.quarinex.appcashier.view;

/**
 * Single-method hook for handing a message string back to the caller.
 */
public interface MessageCallback {
    void onMessage(String msg);
}
