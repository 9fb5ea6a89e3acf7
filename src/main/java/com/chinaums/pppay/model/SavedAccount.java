package com.chinaums.pppay.model;

/**
 * An account whose details the user let the plugin remember on this device.
 */
public class SavedAccount {

    public String accountNo;
    public String mobile;
}
