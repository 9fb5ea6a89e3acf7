/*
 * Holds the socket host reply's two values, which setters store and getters return unchanged.
 */
package com.quarinex.kidim.base.bridge.socket;

/**
 * Reply of the socket host request: {"success":true,"address":"host:port"}.
 */
public class ImSocketHost {

    /**
     * False until set, so an unset reply reports no success.
     */
    private boolean success;
    private String address;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
