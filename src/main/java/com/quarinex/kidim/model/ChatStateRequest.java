/*
 * Plain holder pairing a chat's businessKey with an integer customerState, stored unchanged;
 * customerState reads as 0 until set.
 */
package com.quarinex.kidim.model;

/**
 * Customer state of a chat (chatInfo).
 */
public class ChatStateRequest {

    private String businessKey;
    private int customerState;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public int getCustomerState() {
        return customerState;
    }

    public void setCustomerState(int customerState) {
        this.customerState = customerState;
    }
}
